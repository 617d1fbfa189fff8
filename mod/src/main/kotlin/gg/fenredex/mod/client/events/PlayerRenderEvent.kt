/*
 * Immutable event payload wrapping one class_742 player value for listeners.
 */
package gg.fenredex.mod.client.events

import net.minecraft.class_742

data class PlayerRenderEvent(
    val player: class_742
)
