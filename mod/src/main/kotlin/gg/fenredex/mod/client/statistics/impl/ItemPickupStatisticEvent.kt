/*
 * Holds one pickup of an item stack and turns it into an item entity with its age in seconds.
 */
package gg.fenredex.mod.client.statistics.impl

import gg.fenredex.mod.client.entities.EnchantmentDataEntity
import gg.fenredex.mod.client.entities.ItemDataEntity
import gg.fenredex.mod.client.statistics.StatisticCollector
import gg.fenredex.mod.client.statistics.StatisticEvent

/**
 * Records amount items of itemId picked up by the client player; timestamp is in epoch
 * milliseconds.
 */
class ItemPickupStatisticEvent(
    val amount: Int,
    val itemId: String,
    val durability: Int,
    val enchantments: List<EnchantmentDataEntity>,
    val timestamp: Long
) : StatisticEvent<ItemDataEntity> {

    /**
     * Arguments are reordered to itemId, amount, durability, enchantments, age, and instance is
     * unused. For example, timestamp 10,000 and a call at 15,500 give 5 seconds.
     */
    override fun toDataEntity(instance: StatisticCollector): ItemDataEntity {
        // Elapsed seconds between `timestamp` and this call, truncated, as the kill events give them.
        return ItemDataEntity(itemId, amount, durability, enchantments, ((System.currentTimeMillis() - timestamp) / 1000).toInt())
    }

    /**
     * Not a data class, so this spells out every field for logs.
     */
    override fun toString(): String {
        return "ItemPickupStatisticEvent(amount=$amount, itemId=$itemId, durability=$durability, enchantments=$enchantments, timestamp=$timestamp)"
    }
}
