package gg.fenredex.mod.client.events

import net.minecraft.block.BlockState

/**
 * Payload for a broken block; as a data class, equality compares both state and meta.
 */
data class BlockBrokenEvent(
    val state: BlockState,
    val meta: Int
)
