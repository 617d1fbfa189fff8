/*
 * Holds an enchantment's type string and level as a DataEntity and serialises both into a JSON
 * object under the keys "type" and "level". The companion factory builds instances from an
 * enchantment object and a level.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject
import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject
import net.minecraft.class_1887
import net.minecraft.class_7923

open class EnchantmentDataEntity(
    val type: String,
    val level: Int
) : DataEntity {

    override fun toJson(): JsonObject = buildJsonObject {
        add("type", type)
        add("level", level)
    }

    override fun toString(): String {
        return "EnchantmentDataEntity(type=$type, level=$level)"
    }

    /**
     * Returns 0 for any non-EnchantmentDataEntity and for a match on both fields, and 1 otherwise,
     * so the result only reports a match and never gives a negative order.
     */
    override fun compareTo(other: DataEntity): Int {
        if (other !is EnchantmentDataEntity) return 0
        return if (type == other.type && level == other.level) 0 else 1
    }

    companion object {
        @JvmStatic
        fun fromEnchantment(enchantment: class_1887, level: Int): EnchantmentDataEntity {
            // Prefer the registry id; fall back to the translation key for unregistered enchantments
            val resourceId = class_7923.field_41176.method_10221(enchantment)
            // The translation-key fallback applies only when the registry lookup returns null.
            val enchantmentType = resourceId?.method_43903() ?: enchantment.method_8184()

            return EnchantmentDataEntity(
                type = enchantmentType,
                level = level
            )
        }
    }
}
