/*
 * Writes a "subscriptions" array into the given JSON object, holding each subscription's toJson
 * form in set order. Gson's add replaces any member already stored under that name.
 */
package gg.fenredex.mod.client.sse

import com.google.gson.JsonObject
import gg.fenredex.mod.utils.buildJsonArray

internal class SubscriptionsJsonObject(
    private val subscriptions: Set<SessionSubscription>
) : (JsonObject) -> Unit {
    override fun invoke(jsonObject: JsonObject) {
        jsonObject.add("subscriptions", buildJsonArray {
            subscriptions.map { it.toJson() }.forEach { add(it) }
        })
    }
}
