/*
 * Turns a cosmetic's JSON model configuration into a BlockModel, then bakes that model into an
 * IBakedModel for rendering. create patches the JSON, parses it and caches the result by cosmetic
 * id. bake needs setup to have supplied a ModelBakery first; it then builds a sprite from the
 * cosmetic's texture and caches the baked model by entry id. Neither cache is ever cleared, so
 * later calls for the same id return the first result.
 */
package gg.fenredex.mod.client.cosmetics

import com.google.gson.JsonArray
import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.utils.gson
import gg.fenredex.mod.utils.parseJson
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.model.BlockModel
import net.minecraft.client.renderer.model.IBakedModel
import net.minecraft.client.renderer.model.ModelBakery
import net.minecraft.client.renderer.model.ModelRotation

object CosmeticBakery {

    /**
     * Read once when the object initializes: debug output is on when MantleConstants.debugMode is
     * set or the mantle.debug.cosmetics.models property is "true".
     */
    private val debugMode = MantleConstants.debugMode || System.getProperty("mantle.debug.cosmetics.models", "false").toBoolean()
    /**
     * Stays null until setup runs, and bake throws while it is null.
     */
    private var loader: ModelBakery? = null

    /**
     * Entries are never removed, so a new configuration for an id that is already cached is
     * ignored.
     */
    private val cachedDeserializedModels = mutableMapOf<String, BlockModel>()
    private val cachedModels = mutableMapOf<String, IBakedModel>()

    @JvmStatic
    fun setup(loader: ModelBakery) {
        CosmeticBakery.loader = loader
    }

    fun create(cosmetic: BaseCosmetic, configuration: String): BlockModel? {
        // A blank id throws before the cache is checked; a cached id returns without reading
        // configuration.
        if (cosmetic.id.isBlank()) throw IllegalStateException("Cosmetic ID cannot be blank!")

        if (cachedDeserializedModels.containsKey(cosmetic.id)) {
            return cachedDeserializedModels[cosmetic.id]!!
        }

        // Writes the configuration as received under the mod directory's Cosmetics folder,
        // pretty-printed through gson when it parses and as raw UTF-8 bytes when it does not.
        if (debugMode) {
            val filename = "cosmetic ${cosmetic.getIdPrefix()}-${cosmetic.id} (${cosmetic.name}) (RAW).json"
            val file = File(MantleConstants.modDirectory, "Cosmetics").resolve(filename)

            if (!file.parentFile.exists()) {
                if (!file.parentFile.mkdirs()) {
                    throw IllegalStateException("Failed to create parent directories for $filename!")
                }
            }

            try {
                file.writeText(gson.toJson(configuration.parseJson()))
            } catch (e: Exception) {
                file.writeBytes(configuration.toByteArray(StandardCharsets.UTF_8))
            }
        }

        val identifier = cosmetic.getIdentifier()

        // Any exception in the patch, including the missing textures or elements errors thrown
        // below, makes create fall back to the unmodified configuration string instead of failing.
        val modifiedConfiguration = try {
            val json = configuration.parseJson()

            val textures = json.asJsonObject["textures"]?.asJsonObject ?: throw IllegalStateException("Failed to find textures in cosmetic configuration!")
            // Texture "1" and the particle texture both point at the cosmetic's identifier and
            // overwrite any values the configuration gave them.
            textures.addProperty("1", identifier.toString())
            textures.addProperty("particle", identifier.toString())

            val elements = json.asJsonObject["elements"]?.asJsonArray ?: throw IllegalStateException("Failed to find elements in cosmetic configuration!")
            // Widen every axis thinner than epsilon so flat elements keep a minimal thickness
            for (rawElement in elements) {
                val epsilon = 0.001

                val element = rawElement.asJsonObject

                val from = element["from"].asJsonArray
                val to = element["to"].asJsonArray

                val newFrom = JsonArray()
                val newTo = JsonArray()

                val fromX = from[0].asDouble
                val fromY = from[1].asDouble
                val fromZ = from[2].asDouble

                val toX = to[0].asDouble
                val toY = to[1].asDouble
                val toZ = to[2].asDouble

                val xDiff = toX - fromX
                val yDiff = toY - fromY
                val zDiff = toZ - fromZ

                // Example: from x 4 and to x 4 give diff 0.001, so x spans 3.9995 to 4.0005. An
                // inverted span also lands here: from 5 and to 4 give diff 1.001 and half 0.5005,
                // so x spans 4.4995 to 4.5005, a 0.001-thick slab at the midpoint.
                if (xDiff < epsilon) {
                    val diff = epsilon - xDiff
                    val halfDiff = diff / 2

                    newFrom.add(fromX - halfDiff)
                    newTo.add(toX + halfDiff)
                } else {
                    newFrom.add(fromX)
                    newTo.add(toX)
                }

                // Each axis is checked on its own, and newFrom and newTo must be filled in x, y, z
                // order.
                if (yDiff < epsilon) {
                    val diff = epsilon - yDiff
                    val halfDiff = diff / 2

                    newFrom.add(fromY - halfDiff)
                    newTo.add(toY + halfDiff)
                } else {
                    newFrom.add(fromY)
                    newTo.add(toY)
                }

                if (zDiff < epsilon) {
                    val diff = epsilon - zDiff
                    val halfDiff = diff / 2

                    newFrom.add(fromZ - halfDiff)
                    newTo.add(toZ + halfDiff)
                } else {
                    newFrom.add(fromZ)
                    newTo.add(toZ)
                }

                element.add("from", newFrom)
                element.add("to", newTo)
            }

            gson.toJson(json)
        } catch (t: Exception) {
            configuration
        }

        val byteArray = modifiedConfiguration.toByteArray(StandardCharsets.UTF_8)

        // Dumps the patched JSON, or the raw bytes when the patch fell back to an original that
        // does not parse.
        if (debugMode) {
            val filename = "cosmetic ${cosmetic.getIdPrefix()}-${cosmetic.id} (${cosmetic.name}).json"
            val file = File(MantleConstants.modDirectory, "Cosmetics").resolve(filename)

            if (!file.parentFile.exists()) {
                if (!file.parentFile.mkdirs()) {
                    throw IllegalStateException("Failed to create parent directories for $filename!")
                }
            }

            try {
                file.writeText(gson.toJson(modifiedConfiguration.parseJson()))
            } catch (e: Exception) {
                file.writeBytes(byteArray)
            }
        }

        val model = BlockModel.func_178307_a(InputStreamReader(ByteArrayInputStream(byteArray), StandardCharsets.UTF_8))
        // Only this parsed model is cached, so a failed parse leaves nothing behind for the id.
        cachedDeserializedModels[cosmetic.id] = model

        return model
    }

    /**
     * Returns null without caching when createTexture gives null or when the object that
     * func_229267_b_ returns for the identifier is not an AnimatableTexture, so the next call
     * tries again.
     */
    fun bake(cosmetic: LoadedCosmetic, model: BlockModel): IBakedModel? {
        if (loader == null) {
            throw IllegalStateException("Attempted to bake cosmetics without a model loader!")
        }

        if (!cachedModels.containsKey(cosmetic.entry.id)) {
            val identifier = CosmeticRegistry.createTexture(cosmetic) ?: return null
            val modelTexture = Minecraft.func_71410_x().field_71446_o.func_229267_b_(identifier)

            if (modelTexture is AnimatableTexture) {
                val sprite = CosmeticModelSprite(identifier, modelTexture)
                // The sprite getter ignores its argument and always returns the one
                // CosmeticModelSprite, so every face samples the cosmetic's texture.
                val bakedModel = model.func_225613_a_(loader!!, { sprite }, ModelRotation.X0_Y0, identifier)

                cachedModels[cosmetic.entry.id] = bakedModel
                return bakedModel
            }
        }

        return cachedModels[cosmetic.entry.id]
    }

}
