/*
 * Posts an EntityKillEvent when the client player kills an entity. handleEntityTrackerUpdate fires
 * only when a class_2739 packet's health entry is zero or less and the entity's last damage source
 * resolves, through method_5526, to a class_746. handleEnderDragonDeath fires on one class_1527
 * phase. Both paths cast the entity to TrackableDamageSourceEntity, and both return quietly, or
 * with a tester-only log, when a lookup fails.
 */
package gg.fenredex.mod.mixin.hook.events

import gg.brivodor.universal.UMinecraft
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.EntityKillEvent
import gg.fenredex.mod.mixin.client.features.Mixin_GetEntityHealth
import gg.fenredex.mod.utils.TesterEnvironment
import gg.fenredex.mod.utils.TrackableDamageSourceEntity
import gg.fenredex.mod.utils.TrackedValue
import java.util.stream.Collectors
import net.minecraft.class_1299
import net.minecraft.class_1309
import net.minecraft.class_1527
import net.minecraft.class_2739
import net.minecraft.class_638
import net.minecraft.class_746

class EntityKillEventHook {

    /**
     * This is the id of the tracked health entry, and packet entries are matched against it.
     */
    fun getHealthId(): Int {
        return Mixin_GetEntityHealth.getHealth().method_12713()
    }

    fun getEntityId(packet: class_2739): Int {
        return packet.comp_1127()
    }

    fun getCustomTrackedValues(packet: class_2739): List<TrackedValue> {
        return packet.comp_1128().stream()
            .map { TrackedValue(it.comp_1115(), it.comp_1117()) }
            ?.collect(Collectors.toList()) ?: emptyList()
    }

    fun handleEntityTrackerUpdate(
        world: class_638,
        packet: class_2739
    ) {
        val entityId = getEntityId(packet)

        val entity = world.method_8469(entityId)
        if (entity == null) {
            TesterEnvironment.printIfTester("EntityKillEventHook#handleEntityTrackerUpdate: entity is null!")
            return
        }

        if (entity !is class_1309) {
            return
        }

        val trackedValues = getCustomTrackedValues(packet)

        // Only the first entry with the health id is used, and a packet with no such entry ends
        // the handler.
        val healthValue = trackedValues.firstOrNull { it.id == getHealthId() }
        if (healthValue == null) {
            return
        }

        val value = healthValue.value ?: return
        // Health is parsed from the value's string form. A Float 0.0 becomes "0.0" and parses to
        // 0f, while text that is not a number ends the handler.
        val health = value.toString().toFloatOrNull() ?: return

        // Unchecked cast: every class_1309 reaching here must implement TrackableDamageSourceEntity, or a
        // ClassCastException is thrown.
        val lastDamageSource = (entity as TrackableDamageSourceEntity).`mantle$getLastDamageSource`()
        if (lastDamageSource == null) {
            // last damage source is null
            return
        }

        // An event is posted only when both conditions fail. Health -1.5 with a class_746 source
        // posts, while health 2.0 or any other source returns.
        if (
            // Entity is still alive
            health > 0f
            // Last damage source is not the client player
            || lastDamageSource.method_5526() !is class_746
        ) return

        TesterEnvironment.runIfTester {
            // The log name is cut from the last dot and the dot is then removed, so "a.b.c"
            // becomes "c".
            val type = entity.method_5864()
                .toString()
                .let { string ->
                    string.substring(string.lastIndexOf("."), string.length)
                }.replace(".", "")
            TesterEnvironment.print(
                "EntityKillEventHook#handleEntityTrackerUpdate: EntityKillEvent posted, entityId=$entityId, name=$type"
            )
        }

        Mantle.eventBus.post(
            EntityKillEvent(
                entity
            )
        )
    }

    fun handleEnderDragonDeath(phase: class_1527<*>) {
        if (phase.method_6871() != class_1527.field_7068.method_6871()) {
            return
        }

        val world = UMinecraft.getWorld()
        if (world == null) {
            TesterEnvironment.printIfTester("EntityKillEventHook#handleEnderDragonDeath: world is null!")
            return
        }

        // Takes the first class_1309 in method_18112 whose type is class_1299.field_6116; if
        // several match, the later ones are never checked.
        val enderDragonEntity = world.method_18112().firstOrNull { it is class_1309 && it.method_5864() == class_1299.field_6116 } as class_1309?
        if (enderDragonEntity == null) {
            TesterEnvironment.printIfTester("EntityKillEventHook#handleEnderDragonDeath: could not find ender dragon entity!")
            return
        }

        val lastDamageSource = (enderDragonEntity as TrackableDamageSourceEntity).`mantle$getLastDamageSource`()
        if (lastDamageSource == null) {
            TesterEnvironment.printIfTester("EntityKillEventHook#handleEnderDragonDeath: lastDamageSource is null!")
            return
        }

        // No health value is read on this path, so the phase check and this source check are the
        // only conditions for posting.
        if (lastDamageSource.method_5526() is class_746) {
            Mantle.eventBus.post(
                EntityKillEvent(
                    enderDragonEntity
                )
            )
        }
    }

}
