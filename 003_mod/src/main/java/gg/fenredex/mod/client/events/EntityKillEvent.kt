package gg.fenredex.mod.client.events

import net.minecraft.entity.LivingEntity

/**
 * Payload holding one living entity; equality and hashCode come from that entity.
 */
data class EntityKillEvent(
    val entity: LivingEntity
)
