package gg.fenredex.mod.client.utils

import kotlin.math.min

class ReconnectHandler {
    var delay = 0L
        private set

    private var attempts = 0

    fun reset() {
        attempts = 0
        delay = 0L
    }

    // Grows the delay with each attempt, capped at 30
    fun increment() {
        // Successive calls give delays of 2, 6, 12, 20, then 30 from then on.
        attempts++
        delay = min(30L, delay + (2 * attempts))
    }
}
