/*
 * Immutable event payload carrying the single living entity given when it is constructed.
 */
package gg.fenredex.mod.client.events

import net.minecraft.class_1309

data class EntityKillEvent(
    val entity: class_1309
)
