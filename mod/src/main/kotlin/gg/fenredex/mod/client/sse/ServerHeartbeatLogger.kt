/*
 * Prints a fixed heartbeat message through the tester print helper when invoked.
 */
package gg.fenredex.mod.client.sse

import gg.fenredex.mod.utils.TesterEnvironment

internal object ServerHeartbeatLogger : () -> Unit {
    override fun invoke() {
        TesterEnvironment.print("Session server sent heartbeat!")
    }
}
