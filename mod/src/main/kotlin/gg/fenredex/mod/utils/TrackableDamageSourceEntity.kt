/*
 * Declares a get and set pair for an entity's last damage source, either of which may be null.
 */
package gg.fenredex.mod.utils

import net.minecraft.class_1282

/**
 * What the damage source mixins add to class_1309: access to the entity's last damage source.
 */
interface TrackableDamageSourceEntity {
    fun `mantle$getLastDamageSource`(): class_1282?

    fun `mantle$setLastDamageSource`(damageSource: class_1282?)
}
