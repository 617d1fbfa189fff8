/*
 * Turns a cosmetic's JSON model text into a parsed model, then into a baked one, and caches each
 * stage in process-wide maps. create rewrites the text before parsing: it points texture slots "1"
 * and "particle" at the cosmetic's identifier and thickens thin elements. In debug mode it also
 * writes the raw and rewritten JSON to disk. bake needs setup to have stored a loader first. It
 * builds a one-off baker that returns the same parsed model for every lookup and draws every face
 * from one sprite wrapping the cosmetic's animatable texture. Nothing in this object removes
 * entries from either cache.
 */
package gg.fenredex.mod.client.cosmetics

import com.google.gson.JsonArray

import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.utils.clientGson
import gg.fenredex.mod.utils.parseJson

import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

import net.minecraft.class_1086
import net.minecraft.class_1087
import net.minecraft.class_1088
import net.minecraft.class_1100
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_3665
import net.minecraft.class_7775
import net.minecraft.class_793

object CosmeticBakery {
    /**
     * Read once when the object initializes; Boolean.parseBoolean accepts "true" in any letter
     * case and treats everything else as false.
     */
    private val debugMode = MantleConstants.debugMode || java.lang.Boolean.parseBoolean(System.getProperty("mantle.debug.cosmetics.models", "false"))
    /**
     * Stays null until setup runs, and bake throws through its check while it is null.
     */
    private var loader: class_1088? = null
    /**
     * Keyed only by cosmetic id, so a different configuration passed later for the same id is
     * ignored.
     */
    private val cachedDeserializedModels: MutableMap<String, class_793> = mutableMapOf()
    /**
     * Keyed by the loaded cosmetic's entry id; only successful bakes are stored.
     */
    private val cachedModels: MutableMap<String, class_1087> = mutableMapOf()


    @JvmStatic
    fun setup(loader: class_1088) {
        this.loader = loader
    }

    fun create(cosmetic: BaseCosmetic, configuration: String): class_793? {
        check(cosmetic.id.isNotBlank()) { "Cosmetic ID cannot be blank!" }

        // A cache hit returns before the debug dump and the rewrite, so both happen at most once
        // per id.
        if (cachedDeserializedModels.containsKey(cosmetic.id)) {
            return cachedDeserializedModels[cosmetic.id]
        }

        if (debugMode) {
            val fileName = "cosmetic ${cosmetic.getIdPrefix()}-${cosmetic.id} (${cosmetic.name}) (RAW).json"
            val file = File(MantleConstants.modDirectory, "Cosmetics").resolve(fileName)
            if (!file.parentFile.exists() && !file.parentFile.mkdirs()) {
                error("Failed to create parent directories for $fileName!")
            }

            // Parseable text is written pretty-printed; anything else is written byte for byte.
            try {
                val json = parseJson(configuration)
                file.writeText(clientGson.toJson(json))
            } catch (_: Exception) {
                file.writeBytes(configuration.toByteArray(StandardCharsets.UTF_8))
            }
        }

        val identifier = cosmetic.getIdentifier()

        // Any exception in this block, including the error() calls for missing keys and malformed
        // from/to arrays, discards every edit and parses the untouched configuration instead.
        val modifiedConfiguration = try {
            val json = parseJson(configuration)
            val textures = json.asJsonObject.get("textures")?.asJsonObject ?: error("Failed to find textures in cosmetic configuration!")
            // Both slots carry the same identifier, so faces that use #1 and the particle texture
            // resolve to the cosmetic's own texture.
            textures.addProperty("1", identifier.toString())
            textures.addProperty("particle", identifier.toString())

            val elements = json.asJsonObject.get("elements")?.asJsonArray ?: error("Failed to find elements in cosmetic configuration!")

            // Grow flat or inverted elements to a minimum thickness along each axis
            elements.forEach { element ->
                val minimumSize = 0.001
                val jo = element.asJsonObject
                val from = jo.get("from").asJsonArray
                val to = jo.get("to").asJsonArray

                val newFrom = JsonArray()
                val newTo = JsonArray()

                val fromX = from[0].asDouble
                val fromY = from[1].asDouble
                val fromZ = from[2].asDouble

                val toX = to[0].asDouble
                val toY = to[1].asDouble
                val toZ = to[2].asDouble

                val diffX = toX - fromX
                val diffY = toY - fromY
                val diffZ = toZ - fromZ

                // Example: from 4 to 4 gives diff 0, so each side moves by 0.0005, giving 3.9995
                // to 4.0005; an inverted 5 to 3 gives diff -2, each side moves by 1.0005, also
                // giving 3.9995 to 4.0005, centred on the midpoint.
                if (diffX < minimumSize) {
                    val diff = minimumSize - diffX
                    val diffHalf = diff / 2
                    newFrom.add(fromX - diffHalf)
                    newTo.add(toX + diffHalf)
                } else {
                    newFrom.add(fromX)
                    newTo.add(toX)
                }

                if (diffY < minimumSize) {
                    val diff = minimumSize - diffY
                    val diffHalf = diff / 2
                    newFrom.add(fromY - diffHalf)
                    newTo.add(toY + diffHalf)
                } else {
                    newFrom.add(fromY)
                    newTo.add(toY)
                }

                if (diffZ < minimumSize) {
                    val diff = minimumSize - diffZ
                    val diffHalf = diff / 2
                    newFrom.add(fromZ - diffHalf)
                    newTo.add(toZ + diffHalf)
                } else {
                    newFrom.add(fromZ)
                    newTo.add(toZ)
                }

                // The rebuilt arrays hold exactly three components.
                jo.add("from", newFrom)
                jo.add("to", newTo)
            }

            clientGson.toJson(json)
        } catch (_: Exception) {
            configuration
        }

        // These bytes feed both the fallback debug dump and the parse below, so the dump shows
        // exactly what was parsed.
        val bytes = modifiedConfiguration.toByteArray(StandardCharsets.UTF_8)

        if (debugMode) {
            val fileName = "cosmetic ${cosmetic.getIdPrefix()}-${cosmetic.id} (${cosmetic.name}).json"
            val file = File(MantleConstants.modDirectory, "Cosmetics").resolve(fileName)
            if (!file.parentFile.exists() && !file.parentFile.mkdirs()) {
                error("Failed to create parent directories for $fileName!")
            }

            try {
                val json = parseJson(modifiedConfiguration)
                file.writeText(clientGson.toJson(json))
            } catch (_: Exception) {
                file.writeBytes(bytes)
            }
        }

        val stream = ByteArrayInputStream(bytes)
        // Exceptions from this parse are not caught here, so the caller receives them and nothing
        // is cached.
        val model = class_793.method_3437(InputStreamReader(stream, StandardCharsets.UTF_8))
        cachedDeserializedModels[cosmetic.id] = model

        return model
    }

    fun bake(cosmetic: LoadedCosmetic, model: class_793): class_1087? {
        checkNotNull(loader) { "Attempted to bake cosmetics without a model loader!" }

        if (!cachedModels.containsKey(cosmetic.entry.id)) {
            // A null texture id returns null without caching, so the next call tries again.
            val cosmeticId = CosmeticRegistry.createTexture(cosmetic) ?: return null
            val texture = class_310.method_1551().method_1531().method_4619(cosmeticId)

            // Any other texture type falls through to the final lookup, which returns null for
            // this id.
            if (texture is AnimatableTexture) {
                val sprite = CosmeticModelSprite(cosmeticId, texture)
                // The baker ignores the requested identifier, and its sprite function ignores
                // which texture is asked for.
                val baker = object : class_7775 {
                    fun getOrLoadModel(identifier: class_2960): class_793 {
                        return model
                    }

                    override fun method_45872(identifier: class_2960): class_1100 {
                        return getOrLoadModel(identifier)
                    }

                    override fun method_45873(identifier: class_2960, modelBakeSettings: class_3665): class_1087 {
                        val newModel = getOrLoadModel(identifier)
                        // Throws NullPointerException if baking yields null.
                        return newModel.method_4753(this, { sprite }, modelBakeSettings, identifier)!!
                    }
                }

                val baked = baker.method_45873(cosmeticId, class_1086.field_5350)
                cachedModels[cosmetic.entry.id] = baked
                return baked
            }
        }

        // The model argument matters only on the first successful bake; later calls return the
        // cached result whatever model is passed.
        return cachedModels[cosmetic.entry.id]
    }
}
