/*
 * Marks the session as reconnecting and bumps the reconnect handler, then waits that handler's
 * delay before calling initialize again.
 */
package gg.fenredex.mod.client.sse

import gg.fenredex.mod.utils.TesterEnvironment
import kotlinx.coroutines.delay

internal suspend fun ServerSessionManager.reconnect() {
    reconnecting = true
    reconnectHandler.increment()
    // The delay is read after the increment and is counted in seconds, so 5 becomes 5000
    // milliseconds.
    delay(reconnectHandler.delay * 1000L)
    TesterEnvironment.runIfTester {
        TesterEnvironment.print("Reconnecting to server session...")
    }
    initialize()
}
