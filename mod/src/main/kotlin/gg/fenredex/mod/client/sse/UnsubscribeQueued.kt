/*
 * Unsubscribes from the entries' subscriptions in one call; each pair's type is ignored and
 * duplicates collapse.
 */
package gg.fenredex.mod.client.sse

internal suspend fun ServerSessionManager.unsubscribeQueued(
    toUnsubscribe: List<Pair<ServerSessionManager.QueuedSubscriptionType, SessionSubscription>>
) {
    unsubscribeFrom(toUnsubscribe.map { it.second }.toSet())
}
