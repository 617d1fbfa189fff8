/*
 * Wraps a profile so callers can read its name, id and properties without handling nulls, getting
 * an empty name, a derived id or an empty map instead.
 */
package gg.fenredex.mod.client.utils

import com.mojang.authlib.GameProfile
import com.mojang.authlib.properties.Property
import gg.brivodor.universal.UMinecraft
import java.util.UUID

class GameProfileWrapper(private val profile: GameProfile) {

    data class PropertyWrapper(val name: String, val value: String, val signature: String?) {
        companion object {
            fun fromVanilla(property: Property): PropertyWrapper {
                return PropertyWrapper(
                    property.name(),
                    property.value(),
                    property.signature(),
                )
            }
        }
    }

    companion object {
        val localProfile: GameProfileWrapper
            get() = UMinecraft.getMinecraft().method_53462().wrapped()

        fun GameProfile.wrapped(): GameProfileWrapper = GameProfileWrapper(this)
    }

    val name: String
        get() = profile.name ?: ""

    val id: UUID
        get() = profile.id ?: UUID.nameUUIDFromBytes("${profile.name}OfflinePlayer".toByteArray())

    val properties: Map<String, List<PropertyWrapper>>
        get() = profile.properties?.asMap()?.mapValues { it.value.map(PropertyWrapper::fromVanilla) } ?: emptyMap()

    fun isCracked(): Boolean {
        // Random ids are version 4, so name-based version 3 ids count as cracked.
        return profile.id.version() < 4
    }

    fun get(): GameProfile = profile
}
