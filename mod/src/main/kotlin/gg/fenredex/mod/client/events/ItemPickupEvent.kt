package gg.fenredex.mod.client.events

import net.minecraft.class_1799

/**
 * Payload for a stack the client player picked up; amount is the count read before the pickup
 * shrinks the stack.
 */
data class ItemPickupEvent(
    val stack: class_1799,
    val amount: Int
)
