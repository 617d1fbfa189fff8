/*
 * Picks the concrete cosmetic class from the "type" field and lets Gson's context read the same
 * JSON as that class.
 */
package gg.fenredex.mod.client.cosmetics

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import java.lang.reflect.Type

/**
 * Reads a cosmetic as the class its "type" names: "cape" or "model".
 */
object BaseCosmeticDeserializer : JsonDeserializer<BaseCosmetic> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): BaseCosmetic {
        // asJsonObject throws for a non-object; a missing or non-primitive type becomes null and
        // is rejected below.
        val type = json.asJsonObject.get("type")?.takeIf { it.isJsonPrimitive }?.asString
        val kind = when (type) {
            "cape" -> CapeEntity::class.java
            "model" -> ModelEntity::class.java
            else -> throw JsonParseException("Unknown cosmetic type \"$type\"")
        }

        // Passing the concrete class instead of BaseCosmetic lets the context choose that class's
        // own deserialisation.
        return context.deserialize(json, kind)
    }
}
