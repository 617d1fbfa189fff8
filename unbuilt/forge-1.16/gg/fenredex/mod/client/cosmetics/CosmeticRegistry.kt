/*
 * Keeps one LoadedCosmetic per prefix-id key in memory and turns a user's cached cosmetics into a
 * slot-to-cosmetic map. Once initialize subscribes to user updates, each update reloads that
 * user's cosmetics and registers or removes their cape with CapeManager.
 */
package gg.fenredex.mod.client.cosmetics

import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.UserUpdateEvent
import gg.fenredex.mod.client.user.UserCacheManager

import java.util.UUID

import net.minecraft.client.Minecraft
import net.minecraft.util.ResourceLocation

object CosmeticRegistry{

    private var initialized = false

    fun initialize() {
        // Returning early on repeat calls keeps the update handler from being subscribed twice.
        if (initialized) return

        Mantle.eventBus.on<UserUpdateEvent> { event ->
            loadPlayerCosmetics(event.user.uuid)
        }
        initialized = true
    }
    fun invalidateCosmetic(cosmetic: LoadedCosmetic){
        // The key must match the form load builds, or nothing is removed.
        cachedCosmetics.remove(cosmetic.entry.getIdPrefix()+'-'+cosmetic.entry.id)
    }

    fun attemptCacheSelf(){
        val profile = Minecraft.func_71410_x().func_110432_I().func_148256_e()

        if(UserCacheManager.hasCacheFor(profile.id)) return

        UserCacheManager.attemptCacheFor(profile.id)
    }

    fun loadPlayerCosmetics(uuid: UUID){
        val cosmetics = getCosmeticsFor(uuid)

        // Only the first cape among the slots is used; a null map, when no user is cached, leads
        // to the cape being removed.
        val cape = cosmetics?.values?.firstOrNull{ it.entry is CapeEntity }

        if(cape!=null){
            // Without a texture yet, registration waits for load's callback; otherwise it happens
            // at once.
            if(cape.texture==null){
                cape.load {
                    CapeManager.registerCape(uuid, cape.entry.id, cape.texture!!)
                }
            }else{
                CapeManager.registerCape(uuid, cape.entry.id, cape.texture!!)
            }
        }else{
            CapeManager.removeCape(uuid)
        }
    }

    fun createTexture(cosmetic: LoadedCosmetic): ResourceLocation? {
        val id = cosmetic.entry.getIdentifier()
        return if(cosmetic.texture!=null){
            Minecraft.func_71410_x().field_71446_o.func_229263_a_(id, cosmetic.texture!!)
            id
        }else{
            null
        }
    }

    fun getCosmeticsFor(uuid: UUID): Map<String, LoadedCosmetic>? {
        // If two entries share a slot, associateBy keeps the later one.
        return UserCacheManager.getCachedUser(uuid)?.cosmetics?.associateBy { it.slot }?.mapValues {
            load(it.value.cosmetic)
        }
    }
    fun getCachedCosmetics(): Collection<LoadedCosmetic> {
        return cachedCosmetics.values
    }

    private val cachedCosmetics = mutableMapOf<String, LoadedCosmetic>()

    private fun load(cosmetic: BaseCosmetic): LoadedCosmetic {
        // Reusing the cached instance means repeated lookups share one texture and load state.
        return cachedCosmetics.getOrPut("${cosmetic.getIdPrefix()}-${cosmetic.id}") {
            LoadedCosmetic(cosmetic)
        }
    }
}
