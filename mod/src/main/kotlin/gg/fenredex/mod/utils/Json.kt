/*
 * Small Gson helpers: nullable property setters, builders for objects and arrays, and a strict
 * validity check beside a plain parse.
 */
package gg.fenredex.mod.utils

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.Strictness
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import java.io.StringReader

/**
 * addProperty stores a null value as JsonNull rather than skipping the property.
 */
fun JsonObject.add(name: String, value: String?) = addProperty(name, value)

fun JsonObject.add(name: String, value: Number?) = addProperty(name, value)

fun JsonObject.add(name: String, value: Boolean?) = addProperty(name, value)

fun buildJsonObject(block: JsonObject.() -> Unit): JsonObject = JsonObject().apply(block)

fun buildJsonArray(block: JsonArray.() -> Unit): JsonArray = JsonArray().apply(block)

/**
 * True only for one complete, strictly written JSON value; blank text and trailing garbage are
 * not valid.
 */
val String.isValidJson: Boolean
    get() = isNotBlank() && try {
        JsonReader(StringReader(this)).use { reader ->
            reader.strictness = Strictness.STRICT
            JsonParser.parseReader(reader)
            // The extra peek rejects trailing data: "[1] [2]" parses its first array but then sees
            // BEGIN_ARRAY, giving false.
            reader.peek() == JsonToken.END_DOCUMENT
        }
    } catch (e: JsonParseException) {
        false
    } catch (e: java.io.IOException) {
        false
    } catch (e: IllegalStateException) {
        false
    }

/**
 * Throws a JsonParseException for malformed text; check [isValidJson] first.
 */
fun String.parseJson(): JsonElement = JsonParser.parseString(this)

/**
 * Without this name the function would clash on the JVM with the String.parseJson extension, which
 * compiles to the same static signature.
 */
@JvmName("parseJsonText")
fun parseJson(json: String): JsonElement = json.parseJson()
