/*
 * Detects kills by the client player from entity data updates sent by the server. Before the
 * packet's entries are written to the entity's data tracker, it copies each entry's id and value
 * into TrackedValue objects. It then picks the entry whose id matches the living-entity health key
 * from Mixin_GetEntityHealth. An EntityKillEvent is posted when that health is zero or less and
 * the entity's last damage source points at the client player. That source is read through
 * TrackableDamageSourceEntity, which Mixin_DamageSourceState adds to class_1309.
 */
package gg.fenredex.mod.mixin.client.events;

import gg.fenredex.mod.client.Mantle;
import gg.fenredex.mod.client.events.EntityKillEvent;
import gg.fenredex.mod.mixin.client.features.Mixin_GetEntityHealth;
import gg.fenredex.mod.utils.TrackableDamageSourceEntity;
import gg.fenredex.mod.utils.TrackedValue;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2739;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_634.class)
public class Mixin_EntityKillEvent {

    @Shadow
    private class_638 field_3699;

    /**
     * With no shift, the handler runs just before writeUpdatedEntries, so the entity still holds
     * its old data during the check.
     */
    @Inject(method = "onEntityTrackerUpdate", at = @At(value = "INVOKE", target = "Lnet/minecraft/entity/data/DataTracker;writeUpdatedEntries(Ljava/util/List;)V"))
    private void mantle$onEntityTrackerUpdate(class_2739 entityTrackerUpdateS2CPacket, CallbackInfo ci) {
        int id = entityTrackerUpdateS2CPacket.method_11807();
        // An id the client world does not know gives no living entity, and the instanceof check
        // below then skips the event.
        class_1297 entity = this.field_3699.method_8469(id);

        List<TrackedValue> trackedValues = entityTrackerUpdateS2CPacket.method_11809().stream()
                .map(value -> new TrackedValue(value.method_12797().method_12713(), value.method_12794()))
                .collect(Collectors.toList());

        int healthId = Mixin_GetEntityHealth.getHealth().method_12713();
        // Only the first entry carrying the health id is used.
        trackedValues.stream().filter(value -> value.getId() == healthId).findFirst().ifPresent(value -> {
            if (value.getValue() == null) {
                return;
            }

            if (entity instanceof class_1309) {
                class_1309 livingEntity = (class_1309) entity;

                class_1282 damageSource = ((TrackableDamageSourceEntity) livingEntity).mantle$getLastDamageSource();

                String rawValue = value.getValue().toString();
                // The value is parsed from its string form, so a Float 0.0 becomes health 0 and
                // passes the check below, while 0.5 does not.
                float health = Float.parseFloat(rawValue);

                if (health <= 0 && damageSource != null && damageSource.method_5526() instanceof class_746) {
                    Mantle.getEventBus().post(new EntityKillEvent(livingEntity));
                }
            }
        });
    }

}
