package gg.fenredex.mod.client.events

import net.minecraft.item.ItemStack

/**
 * amount is stored separately from droppedStack.
 */
data class ItemDropEvent(val droppedStack: ItemStack, val amount: Int)
