/*
 * Pairs a broken block's state with a meta integer as an immutable event.
 */
package gg.fenredex.mod.client.events

import net.minecraft.block.state.IBlockState

data class BlockBrokenEvent(val state: IBlockState, val meta: Int)
