/*
 * Picks the concrete wardrobe class from the item's "type" field and lets Gson read the rest into
 * it.
 */
package gg.fenredex.mod.client.user

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import java.lang.reflect.Type

/**
 * Reads a wardrobe item as the class its "type" names: "cape" or "model".
 */
object BaseWardrobeItemDeserializer : JsonDeserializer<BaseWardrobeItem> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): BaseWardrobeItem {
        // A missing or non-primitive type leaves null, which ends in the exception below naming
        // "null"; an element that is not an object fails in asJsonObject.
        val type = json.asJsonObject.get("type")?.takeIf { it.isJsonPrimitive }?.asString
        val kind = when (type) {
            "cape" -> WardrobeCape::class.java
            "model" -> WardrobeModel::class.java
            else -> throw JsonParseException("Unknown wardrobe item type \"$type\"")
        }

        // The concrete class is passed instead of typeOfT, so the context reads the fields of
        // WardrobeCape or WardrobeModel.
        return context.deserialize(json, kind)
    }
}
