/*
 * Holds a dropped stack and an amount as one immutable event value.
 */
package gg.fenredex.mod.client.events

import net.minecraft.class_1799

data class ItemDropEvent(val droppedStack: class_1799, val amount: Int)
