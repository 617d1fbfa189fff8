/*
 * Records block, item and kill events from Mantle's event bus as timestamped statistic entries,
 * grouped by StatisticType. initialize registers one handler per event kind. Each handler builds
 * an entry and stores it under its type by replacing that type's list with a longer copy.
 * initializeWorld empties the map and records a server name; peek hands out a copy and reset
 * empties it again.
 */
package gg.fenredex.mod.client.statistics

import dev.deftu.eventbus.on
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.entities.EnchantmentDataEntity
import gg.fenredex.mod.client.entities.ItemDataEntity
import gg.fenredex.mod.client.entities.MobDataEntity
import gg.fenredex.mod.client.entities.PlayerDataEntity
import gg.fenredex.mod.client.events.BlockBrokenEvent
import gg.fenredex.mod.client.events.BlockPlacedEvent
import gg.fenredex.mod.client.events.EntityKillEvent
import gg.fenredex.mod.client.events.ItemDropEvent
import gg.fenredex.mod.client.events.ItemPickupEvent
import gg.fenredex.mod.client.statistics.impl.BlockMinedStatisticEvent
import gg.fenredex.mod.client.statistics.impl.BlockPlacedStatisticEvent
import gg.fenredex.mod.client.statistics.impl.ItemDropStatisticEvent
import gg.fenredex.mod.client.statistics.impl.ItemPickupStatisticEvent
import gg.fenredex.mod.client.statistics.impl.PvEKillStatisticEvent
import gg.fenredex.mod.client.statistics.impl.PvPKillStatisticEvent
import gg.fenredex.mod.id.BlockId
import gg.fenredex.mod.id.ItemId
import gg.fenredex.mod.utils.getEnchantmentsWithLevels

import net.minecraft.class_1657
import net.minecraft.class_310
import net.minecraft.class_642

class StatisticCollector {
    /**
     * Lists are never mutated in place: each handler stores `old + entry`, so a list already
     * returned by peek keeps its contents.
     */
    val events = mutableMapOf<StatisticType, List<StatisticEvent<*>>>()
    /**
     * Stays empty until initializeWorld runs; reset leaves it unchanged.
     */
    var currentServerName: String = ""
        private set

    fun initialize() {
        // The entry is added inside the map callback, so a block is recorded only when getTypeFor
        // yields an id for it.
        Mantle.eventBus.on<BlockBrokenEvent> { e ->
            BlockId.getTypeFor(e.state.method_26204(), e.meta).map { id ->
                events[StatisticType.MINE] = events[StatisticType.MINE].orEmpty() + BlockMinedStatisticEvent(id, System.currentTimeMillis())
            }
        }
        Mantle.eventBus.on<BlockPlacedEvent> { e ->
            BlockId.getTypeFor(e.block, e.meta).map { id ->
                events[StatisticType.BUILD] = events[StatisticType.BUILD].orEmpty() + BlockPlacedStatisticEvent(id, System.currentTimeMillis())
            }
        }

        // Durability is method_7936 minus method_7919 of the stack; for example 250 and 10 give
        // 240. Each enchantment and its level become one EnchantmentDataEntity.
        Mantle.eventBus.on<ItemPickupEvent> { e ->
            ItemId.getTypeFor(e.stack).map { id ->
                events[StatisticType.PICKUP] = events[StatisticType.PICKUP].orEmpty() + ItemPickupStatisticEvent(
                    amount = e.amount,
                    itemId = id,
                    durability = (e.stack.method_7936() - e.stack.method_7919()),
                    enchantments = e.stack.getEnchantmentsWithLevels()
                        .map { (enchantment, level) -> EnchantmentDataEntity.fromEnchantment(enchantment, level) },
                    timestamp = System.currentTimeMillis()
                )
            }
        }

        // The amount is the event's own, as for pickups: one item, or the whole stack with Ctrl.
        Mantle.eventBus.on<ItemDropEvent> { e ->
            ItemId.getTypeFor(e.droppedStack).map { id ->
                events[StatisticType.DROP] = events[StatisticType.DROP].orEmpty() + ItemDropStatisticEvent(
                    amount = e.amount,
                    itemId = id,
                    durability = (e.droppedStack.method_7936() - e.droppedStack.method_7919()),
                    enchantments = e.droppedStack.getEnchantmentsWithLevels()
                        .map { (enchantment, level) -> EnchantmentDataEntity.fromEnchantment(enchantment, level) },
                    timestamp = System.currentTimeMillis()
                )
            }
        }

        // The weapon is read when the kill event is handled, not when the hit landed. The `!!`
        // throws a NullPointerException if field_1724 is null.
        Mantle.eventBus.on<EntityKillEvent> { e ->
            val weapon = class_310.method_1551().field_1724!!.method_6047()

            // Only class_1657 instances count as PvP kills; every other entity is recorded as a
            // PvE kill.
            when (e.entity) {
                is class_1657 -> {
                    events[StatisticType.PVP_KILL] = events[StatisticType.PVP_KILL].orEmpty() + PvPKillStatisticEvent(
                        player = PlayerDataEntity.fromPlayerEntity(e.entity),
                        killingWeapon = ItemDataEntity.fromItemStackOrNull(weapon),
                        time = System.currentTimeMillis()
                    )
                }

                else -> {
                    events[StatisticType.PVE_KILL] = events[StatisticType.PVE_KILL].orEmpty() + PvEKillStatisticEvent(
                        entity = MobDataEntity.fromLivingEntity(e.entity),
                        killingWeapon = ItemDataEntity.fromItemStackOrNull(weapon),
                        time = System.currentTimeMillis()
                    )
                }
            }
        }
    }

    /**
     * Clearing first means entries from a previous world never mix with the new world's entries.
     */
    fun initializeWorld() {
        this.events.clear()
        this.currentServerName = resolveServerName()

    }

    /**
     * toMap copies only the outer map, which is enough because handlers replace lists rather than
     * change them.
     */
    fun peek(): Map<StatisticType, List<StatisticEvent<*>>> {
        return events.toMap()
    }

    fun reset() {
        this.events.clear()
    }

    private fun resolveServerName(): String {
        val client = class_310.method_1551()
        val entry: class_642? = client.method_1558()

        // The checks run in order. If method_1542 is true or there is no entry, the result is
        // "Singleplayer". Otherwise an entry named "Survival" returns "Survival", while an entry
        // named "Minecraft Server" returns its field_3761.
        return when {
            client.method_1542() || entry == null ->
                "Singleplayer"

            // Default entry names carry no information, so the address is used instead
            entry.field_3752 == "Minecraft Server" || entry.field_3752 == "Singleplayer" ->
                entry.field_3761

            else ->
                entry.field_3752
        }
    }
}
