package gg.fenredex.mod.client.events

import net.minecraft.class_1799

/**
 * Payload for a stack the client player picked up from; amount is the count picked up, which the
 * pickup packet carries.
 */
data class ItemPickupEvent(
    val stack: class_1799,
    val amount: Int
)
