/*
 * Defines the shape shared by statistic records sent as JSON, plus a helper that appends a batch
 * of them to a JsonArray.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * What statistics are turned into before they are sent: each entity writes itself as JSON.
 * compareTo gives 0 for an equal entity and 1 for any other, never an ordering.
 */
interface DataEntity : Comparable<DataEntity> {
    fun toJson(): JsonObject
}

/**
 * Adds each entity's JSON to the array, in the given order.
 */
fun JsonArray.dataEntityArrayBuilder(entities: Array<out DataEntity>) {
    // Appends after whatever the array already holds; an empty entity array adds nothing.
    entities.forEach { add(it.toJson()) }
}
