/*
 * Snapshots an item stack as plain values for the statistics payload. fromItemStackOrNull reads
 * type, amount, durability and enchantments from the stack once, and toJson writes them out.
 * compareTo, equals and hashCode treat two snapshots with the same values as the same record.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject
import gg.fenredex.mod.id.ItemId
import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonArray
import gg.fenredex.mod.utils.buildJsonObject
import gg.fenredex.mod.utils.getEnchantmentsWithLevels
import gg.fenredex.mod.utils.isActuallyEmpty
import gg.fenredex.mod.utils.stackAmount
import java.util.Objects
import net.minecraft.class_1799

/**
 * A stack of items: its id, amount, remaining durability (maximum damage minus damage taken) and
 * enchantments. time is set only for picked up and dropped stacks: how many seconds ago that was.
 */
class ItemDataEntity(
    val type: String,
    val amount: Int,
    val durability: Int,
    val enchantments: List<EnchantmentDataEntity>,
    val time: Int? = null
) : DataEntity {
    companion object {
        /**
         * Null for a missing or empty stack, so an empty hand or armour slot is left out.
         */
        @JvmStatic
        fun fromItemStackOrNull(stack: class_1799?): ItemDataEntity? {
            if (stack == null || stack.isActuallyEmpty) return null
            // A stack that ItemId cannot name is also left out, rather than sent with a blank
            // type.
            val type = ItemId.getTypeFor(stack).orElse(null) ?: return null

            // Durability example: 250 − 40 = 210. This factory always leaves time null.
            return ItemDataEntity(
                type,
                stack.stackAmount,
                stack.method_7936() - stack.method_7919(),
                stack.getEnchantmentsWithLevels()
                    .map { (enchantment, level) -> EnchantmentDataEntity.fromEnchantment(enchantment, level) }
            )
        }
    }

    override fun toJson(): JsonObject = buildJsonObject {
        add("type", type)
        add("amount", amount)
        add("durability", durability)
        // Enchantments are written in list order, and compareTo depends on that same order.
        add("enchantments", buildJsonArray { dataEntityArrayBuilder(enchantments.toTypedArray()) })
        // The key is omitted, not written as null, when time is unset.
        time?.let { add("time", it) }
    }

    /**
     * 0 only for an ItemDataEntity with the same fields and matching enchantments in the same
     * order; 1 otherwise.
     */
    override fun compareTo(other: DataEntity): Int {
        if (other !is ItemDataEntity) return 1
        // Scalar fields are checked first, then enchantments pair by pair: [sharpness 1,
        // unbreaking 2] against [unbreaking 2, sharpness 1] gives 1.
        if (type != other.type || amount != other.amount || durability != other.durability || time != other.time) return 1
        if (enchantments.size != other.enchantments.size) return 1
        return if (enchantments.zip(other.enchantments).all { (a, b) -> a.compareTo(b) == 0 }) 0 else 1
    }

    // MobDataEntity and PlayerDataEntity compare their slots with equals, so two snapshots of
    // the same stack must be equal.
    override fun equals(other: Any?): Boolean = other is ItemDataEntity && compareTo(other) == 0

    /**
     * Enchantments enter the hash as (type, level) pairs in list order.
     */
    override fun hashCode(): Int = Objects.hash(type, amount, durability, time, enchantments.map { it.type to it.level })

    override fun toString(): String {
        return "ItemDataEntity(type=$type, amount=$amount, durability=$durability, enchantments=$enchantments, time=$time)"
    }
}
