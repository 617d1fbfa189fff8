/*
 * Immutable event payload pairing a block state with an integer meta value.
 */
package gg.fenredex.mod.client.events

import net.minecraft.class_2680

data class BlockBrokenEvent(
    val state: class_2680,
    val meta: Int
)
