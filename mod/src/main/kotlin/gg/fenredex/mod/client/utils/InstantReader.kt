/*
 * Gson adapter that turns a JSON string into an Instant, reporting a bad format as a
 * JsonParseException.
 */
package gg.fenredex.mod.client.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import java.lang.reflect.Type
import java.time.Instant
import java.time.format.DateTimeParseException

/**
 * Reads an ISO-8601 instant such as "2023-10-01T12:00:00Z".
 */
object InstantReader : JsonDeserializer<Instant> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Instant {
        return try {
            // Only parse failures are wrapped; an element with no string value fails in asString
            // instead.
            Instant.parse(json.asString)
        } catch (e: DateTimeParseException) {
            throw JsonParseException("Not an ISO-8601 instant: $json", e)
        }
    }
}
