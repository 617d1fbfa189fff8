package gg.fenredex.mod.client.events

import net.minecraft.class_2248

/**
 * Payload for a placed block: the block of the held block item and its meta value.
 */
data class BlockPlacedEvent(
    val block: class_2248,
    val meta: Int
)
