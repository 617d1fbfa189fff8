/*
 * Predicate over queued entries that is true only for a SUBSCRIBE entry whose subscription is also
 * in the given set.
 */
package gg.fenredex.mod.client.sse

internal class PendingSubscribeFilter(
    private val subscriptions: Set<SessionSubscription>
) : (Pair<ServerSessionManager.QueuedSubscriptionType, SessionSubscription>) -> Boolean {
    override fun invoke(it: Pair<ServerSessionManager.QueuedSubscriptionType, SessionSubscription>) =
        it.first == ServerSessionManager.QueuedSubscriptionType.SUBSCRIBE && it.second in subscriptions
}
