/*
 * Prints the given body string as-is inside a tester message about current server subscriptions.
 */
package gg.fenredex.mod.client.sse

import gg.fenredex.mod.utils.TesterEnvironment

internal class ServerSubscriptionsLogger(private val body: String) : () -> Unit {
    override fun invoke() {
        TesterEnvironment.print("Server sent current SSE subscriptions: $body")
    }
}
