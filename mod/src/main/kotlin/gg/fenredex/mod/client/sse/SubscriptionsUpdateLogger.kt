/*
 * Prints every subscription as {event:keys}, joined by a comma and a space, in one tester message.
 */
package gg.fenredex.mod.client.sse

import gg.fenredex.mod.utils.TesterEnvironment

internal class SubscriptionsUpdateLogger(private val subs: Set<SessionSubscription>) : () -> Unit {
    override fun invoke() {
        TesterEnvironment.print("Updated SSE subscriptions: ${subs.joinToString(", ") { "{${it.event}:${it.keys}}" }}")
    }
}
