/*
 * Subscribes to the entries' subscriptions in one call, ignoring each pair's type and collapsing
 * duplicates.
 */
package gg.fenredex.mod.client.sse

internal suspend fun ServerSessionManager.subscribeQueued(
    toSubscribe: List<Pair<ServerSessionManager.QueuedSubscriptionType, SessionSubscription>>
) {
    subscribeTo(toSubscribe.map { it.second }.toSet())
}
