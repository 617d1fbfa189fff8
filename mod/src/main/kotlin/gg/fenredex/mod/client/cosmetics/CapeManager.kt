/*
 * Maps player ids to cape texture ids and answers lookups at render time. registerCape queues the
 * registration on the client thread, so a cape appears only after that task runs.
 * getRenderedCapeFor asks the texture manager on every call, so a cape whose texture is gone or
 * replaced there stops showing without this map being told.
 */
package gg.fenredex.mod.client.cosmetics

import com.mojang.authlib.GameProfile

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

import net.minecraft.class_2960
import net.minecraft.class_310

/**
 * Which cape texture each player wears. The texture is shared by every player wearing that cape,
 * so removing a player's cape forgets it without closing the texture.
 */
object CapeManager {
    /**
     * Written by registerCape's task on the client thread, while removal and lookups come from any
     * caller without extra locking.
     */
    private val capes = ConcurrentHashMap<UUID, class_2960>()

    /**
     * Registers [texture] with the texture manager as the cape [id] and gives it to [uuid], on the
     * client thread (downloads call this from theirs).
     */
    fun registerCape(uuid: UUID, id: String, texture: AnimatableTexture) {
        // Derived from the cosmetic id alone, so all wearers of one cape share the same identifier
        // and texture.
        val identifier = class_2960("mantle", "cosmetics/cape-$id")
        val client = class_310.method_1551()
        // The map entry is written only after the texture is registered, inside the same task.
        client.execute {
            client.method_1531().method_4616(identifier, texture)
            capes[uuid] = identifier
        }
    }

    fun removeCape(uuid: UUID) {
        capes.remove(uuid)
    }

    /**
     * The texture id of the player's cape while the texture manager still holds an animatable
     * texture under it, else null (the player keeps vanilla's cape).
     */
    @JvmStatic
    fun getRenderedCapeFor(profile: GameProfile): class_2960? {
        // A profile without an id never has a cape.
        val identifier = capes[profile.id ?: return null] ?: return null
        val texture = class_310.method_1551().method_1531().method_34590(identifier, null)
        // Anything else under that id, or nothing at all, gives null.
        return identifier.takeIf { texture is AnimatableTexture }
    }

    @JvmStatic
    fun getCapeFor(profile: GameProfile): class_2960? = getRenderedCapeFor(profile)
}
