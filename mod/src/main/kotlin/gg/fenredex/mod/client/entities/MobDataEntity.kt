/*
 * Captures a living entity's type name, the items in four slots read through getArmorIn and its
 * held item as one snapshot. The snapshot can then be written as JSON or checked against another
 * DataEntity. fromLivingEntity fills every field in a single pass over the entity. toJson always
 * writes the type but writes only the slots that hold an item. compareTo counts two snapshots as
 * the same only when every field matches.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject

import gg.fenredex.mod.client.utils.getArmorIn
import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject

import net.minecraft.class_1309
import net.minecraft.class_1304

class MobDataEntity(
    val type: String,
    val helmet: ItemDataEntity?,
    val chestplate: ItemDataEntity?,
    val leggings: ItemDataEntity?,
    val boots: ItemDataEntity?,
    val holding: ItemDataEntity?
) : DataEntity {
    companion object {
        @JvmStatic
        fun fromLivingEntity(entity: class_1309): MobDataEntity {
            // For example, if this string is "entity.mod.zombie", lastIndexOf finds the final dot,
            // the substring below is ".zombie", and the replace at construction leaves "zombie".
            val entityType = entity.method_5864().toString()
            // Keep only the last dot-separated segment of the type key
            val typeName = entityType.substring(
                entityType.lastIndexOf("."),
                entityType.length
            )

            // The replace strips the dot that the substring keeps at its start. Each slot goes
            // through fromItemStackOrNull, so any of the five item fields may be null. The slots
            // are passed in the same order as the constructor parameters.
            return MobDataEntity(
                typeName.replace(".", ""),
                ItemDataEntity.fromItemStackOrNull(entity.getArmorIn(class_1304.field_6169)),
                ItemDataEntity.fromItemStackOrNull(entity.getArmorIn(class_1304.field_6174)),
                ItemDataEntity.fromItemStackOrNull(entity.getArmorIn(class_1304.field_6172)),
                ItemDataEntity.fromItemStackOrNull(entity.getArmorIn(class_1304.field_6166)),
                ItemDataEntity.fromItemStackOrNull(entity.method_6047())
            )
        }
    }

    override fun toJson(): JsonObject {
        return buildJsonObject {
            add("type", type)

            // A null slot is left out instead of being written as JSON null, so a missing key
            // stands for an empty slot.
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
        return "MobDataEntity(type=$type, helmet=$helmet, chestplate=$chestplate, leggings=$leggings, boots=$boots, holding=$holding)"
    }

    override fun compareTo(other: DataEntity): Int {
        // This returns 0 only when other is a MobDataEntity whose type and five slots are all
        // equal by equals. Any difference, including a different DataEntity kind, gives 1 and
        // never a negative value.
        if (other !is MobDataEntity) return 1

        if (type != other.type) return 1
        if (helmet != other.helmet) return 1
        if (chestplate != other.chestplate) return 1
        if (leggings != other.leggings) return 1
        if (boots != other.boots) return 1
        if (holding != other.holding) return 1

        return 0
    }
}
