/*
 * Keeps one process-wide cache of loaded cosmetics and resolves what each cached user has
 * equipped. initialize subscribes to UserUpdateEvent once, after which each update re-evaluates
 * that user's cape through CapeManager. Preview selections override the local player's slots only
 * while a preview renders.
 */
package gg.fenredex.mod.client.cosmetics

import dev.deftu.eventbus.on

import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.UserUpdateEvent
import gg.fenredex.mod.client.gui.components.PlayerComponent
import gg.fenredex.mod.client.user.UserCacheManager
import gg.fenredex.mod.client.utils.GameProfileWrapper

import java.util.UUID

import net.minecraft.class_2960
import net.minecraft.class_310

object CosmeticRegistry {

    private var initialized = false
    /**
     * Keys take the form "<prefix>-<id>", built identically in load and invalidateCosmetic.
     */
    private val cachedCosmetics = mutableMapOf<String, LoadedCosmetic>()
    private val previewCosmetics = mutableMapOf<String, EquippedCosmetic>()

    fun initialize() {
        // This guard stops repeated calls from subscribing the handler more than once.
        if (this.initialized) {
            return
        }

        Mantle.eventBus.on<UserUpdateEvent> { (uuid) ->
            loadPlayerCosmetics(uuid)
        }

        this.initialized = true
    }

    fun invalidateCosmetic(cosmetic: LoadedCosmetic) {
        this.cachedCosmetics.remove("${cosmetic.entry.getIdPrefix()}-${cosmetic.entry.id}")
    }

    fun loadPlayerCosmetics(uuid: UUID) {
        val cape = getCosmeticsFor(uuid)?.values?.firstOrNull { it.entry is CapeEntity }
        if (cape != null) {
            // When the texture is not loaded yet, registration waits for load's callback, and the
            // return avoids registering with a null texture.
            if (cape.texture == null) {
                cape.load {
                    CapeManager.registerCape(uuid, cape.entry.id, cape.texture!!)
                }
                return
            }

            CapeManager.registerCape(uuid, cape.entry.id, cape.texture!!)
        } else {
            CapeManager.removeCape(uuid)
        }
    }

    fun createTexture(cosmetic: LoadedCosmetic): class_2960? {
        val location = cosmetic.entry.getIdentifier()
        val texture = cosmetic.texture ?: return null

        class_310.method_1551().method_1531().method_4616(location, texture)

        return location
    }

    fun getCosmeticsFor(uuid: UUID): Map<String, LoadedCosmetic>? {
        val user = UserCacheManager.getCachedUser(uuid) ?: return null
        val cached = mutableMapOf<String, EquippedCosmetic>()

        cached.putAll(user.cosmetics.associateBy { it.slot })
        // Preview entries replace the user's own cosmetic in the same slot, only for the local
        // player.
        if (PlayerComponent.isRenderingPreview() && uuid == GameProfileWrapper.localProfile.id) {
            cached.putAll(previewCosmetics)
        }

        // Each value goes through load, so repeated lookups reuse one LoadedCosmetic per key.
        return cached.mapValues { load(it.value.cosmetic) }
    }

    fun getCachedCosmetics() = this.cachedCosmetics.values

    fun setPreviewCosmetic(slot: String, equippedCosmetic: EquippedCosmetic) {
        previewCosmetics[slot] = equippedCosmetic
    }

    private fun load(cosmetic: BaseCosmetic): LoadedCosmetic {
        val key = "${cosmetic.getIdPrefix()}-${cosmetic.id}"
        return cachedCosmetics.getOrPut(key) { LoadedCosmetic(cosmetic) }
    }
}
