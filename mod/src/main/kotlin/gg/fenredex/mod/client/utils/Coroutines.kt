/*
 * Runs an action repeatedly in a coroutine, aiming for a fixed start-to-start period after an
 * optional initial delay.
 */
package gg.fenredex.mod.client.utils

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The loop ends when the job is cancelled, and an exception thrown by action also ends it.
 */
fun CoroutineScope.scheduleAtFixedRate(timeUnit: TimeUnit, initialDelay: Long = 0L, period: Long, action: () -> Unit): Job = launch {
    delay(timeUnit.toMillis(initialDelay))
    while (isActive) {
        val startTime = System.currentTimeMillis()
        action()
        val endTime = System.currentTimeMillis()

        val duration = endTime - startTime

        // Subtract the time the action took so runs keep a fixed rate
        val delayTime = timeUnit.toMillis(period) - duration

        // If action overran the period, for example 1200 ms against 1000 ms, the next run starts
        // at once with no catch-up.
        if (delayTime > 0) {
            delay(delayTime)
        }
    }
}
