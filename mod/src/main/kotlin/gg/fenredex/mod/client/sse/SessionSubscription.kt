/*
 * Turns a subscription into the JSON object the session sends: the event name plus its keys as an
 * array of strings.
 */
package gg.fenredex.mod.client.sse

import com.google.gson.JsonObject
import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonArray
import gg.fenredex.mod.utils.buildJsonObject

/**
 * Asks the backend for the updates of one kind of data ([event]: user, wallet, wardrobe) for the
 * given keys (user UUIDs).
 */
data class SessionSubscription(val event: String, val keys: Set<String>) {
    /**
     * Keys go out in the set's iteration order, and an empty set gives an empty array.
     */
    fun toJson(): JsonObject = buildJsonObject {
        add("event", event)
        add("keys", buildJsonArray { keys.forEach { add(it) } })
    }
}
