package gg.fenredex.mod.client.events

import net.minecraft.client.entity.player.AbstractClientPlayerEntity

/**
 * Payload holding one client player; equality and hashCode delegate to that player.
 */
data class PlayerRenderEvent(
    val player: AbstractClientPlayerEntity
)
