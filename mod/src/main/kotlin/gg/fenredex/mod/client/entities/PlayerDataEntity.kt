/*
 * Snapshots a player's identifier string, the items in four slots read through getArmorIn and the
 * held item. The snapshot can be sent as JSON or checked against another DataEntity.
 * fromPlayerEntity reads all six values in one pass. toJson emits uuid plus only the filled slots,
 * and compareTo reports 0 only for an identical snapshot.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject

import gg.fenredex.mod.client.utils.getArmorIn
import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject

import net.minecraft.class_1657
import net.minecraft.class_1304

/**
 * Same shape as MobDataEntity, but keyed by the string from method_5845 instead of a type name.
 */
class PlayerDataEntity(
    val uuid: String,
    val helmet: ItemDataEntity?,
    val chestplate: ItemDataEntity?,
    val leggings: ItemDataEntity?,
    val boots: ItemDataEntity?,
    val holding: ItemDataEntity?
) : DataEntity {
    companion object {
        @JvmStatic
        fun fromPlayerEntity(player: class_1657): PlayerDataEntity {
            // The string is kept exactly as method_5845 returns it, and it alone identifies the
            // player in both the uuid JSON key and compareTo.
            val uuid = player.method_5845()
            // Each slot goes through fromItemStackOrNull, so empty slots may become null fields.
            // They are passed in constructor order: helmet, chestplate, leggings, boots, then
            // holding.
            return PlayerDataEntity(
                uuid,
                ItemDataEntity.fromItemStackOrNull(player.getArmorIn(class_1304.field_6169)),
                ItemDataEntity.fromItemStackOrNull(player.getArmorIn(class_1304.field_6174)),
                ItemDataEntity.fromItemStackOrNull(player.getArmorIn(class_1304.field_6172)),
                ItemDataEntity.fromItemStackOrNull(player.getArmorIn(class_1304.field_6166)),
                ItemDataEntity.fromItemStackOrNull(player.method_6047())
            )
        }
    }

    override fun toJson(): JsonObject {
        return buildJsonObject {
            add("uuid", uuid)

            // A null slot produces no key at all, so JSON readers see only the slots that hold an
            // item, while uuid is always present.
            helmet?.let {
                add("helmet", helmet.toJson())
            }

            chestplate?.let {
                add("chestplate", chestplate.toJson())
            }

            leggings?.let {
                add("leggings", leggings.toJson())
            }

            boots?.let {
                add("boots", boots.toJson())
            }

            holding?.let {
                add("holding", holding.toJson())
            }
        }
    }

    override fun toString(): String {
        return "PlayerDataEntity(uuid=$uuid, helmet=$helmet, chestplate=$chestplate, leggings=$leggings, boots=$boots, holding=$holding)"
    }

    override fun compareTo(other: DataEntity): Int {
        // This gives 0 only for another PlayerDataEntity with an equal uuid and five slots that
        // are equal by equals. Any mismatch or other DataEntity kind yields 1, never a negative
        // result.
        if (other !is PlayerDataEntity) return 1

        if (uuid != other.uuid) return 1
        if (helmet != other.helmet) return 1
        if (chestplate != other.chestplate) return 1
        if (leggings != other.leggings) return 1
        if (boots != other.boots) return 1
        if (holding != other.holding) return 1

        return 0
    }
}
