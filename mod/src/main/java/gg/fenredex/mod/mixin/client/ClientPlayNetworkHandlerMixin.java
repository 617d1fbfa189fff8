/*
 * Posts events on Mantle's bus from two incoming packet handlers. Both handlers turn the packet's
 * entity ids into entities through the shadowed field_3699. The pickup hook posts an
 * ItemPickupEvent when the receiving entity is the local class_746 player. The tracker hook looks
 * in each update for the health entry, found by the tracked-data id taken from
 * LivingEntityAccessor. When that health is at or below zero, and the entity's last recorded
 * damage source has the local player as its method_5526 result, it posts an EntityKillEvent.
 */
package gg.fenredex.mod.mixin.client;

import gg.fenredex.mod.client.Mantle;
import gg.fenredex.mod.client.events.EntityKillEvent;
import gg.fenredex.mod.client.events.ItemPickupEvent;
import gg.fenredex.mod.utils.TrackableDamageSourceEntity;
import gg.fenredex.mod.utils.TrackedValue;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2739;
import net.minecraft.class_2775;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_634.class)
public class ClientPlayNetworkHandlerMixin {

    /**
     * Shadowed handler field whose method_8469 lookup resolves packet entity ids to entities in
     * both hooks.
     */
    @Shadow private class_638 field_3699;

    /**
     * Injected just before the stack's decrement call, so the stack is posted before that call
     * takes the picked-up amount, which the packet carries, from it.
     */
    @Inject(method = "onItemPickupAnimation", at = @At(value = "INVOKE", target = "Lnet/minecraft/item/ItemStack;decrement(I)V"))
    private void mantle$onItemPickupAnimation(class_2775 packet, CallbackInfo ci){
        int itemEntityId = packet.method_11915();
        class_1297 entity = this.field_3699.method_8469(itemEntityId);

        // An id that resolves to null also fails this instanceof check, so unknown entities exit
        // here.
        if (!(entity instanceof class_1542)){
            return; // not what we care about, just return
        }

        class_1309 receivingEntity = (class_1309) this.field_3699.method_8469(packet.method_11912());

        // A null lookup result fails this check too.
        if (!(receivingEntity instanceof class_746)){
            return; // only care about client player picking up items
        }

        class_1542 itemEntity = (class_1542) entity;
        class_1799 stack = itemEntity.method_6983();

        int stackAmount = packet.method_11913();

        Mantle.getEventBus().post(new ItemPickupEvent(stack, stackAmount));
    }

    /**
     * Runs before the entries are written to the entity's tracker, so health is read from the
     * packet's values and not from the entity.
     */
    @Inject(method = "onEntityTrackerUpdate",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/entity/data/DataTracker;writeUpdatedEntries(Ljava/util/List;)V"))
    private void mantle$onEntityTrackerUpdate(class_2739 entityTrackerUpdateS2CPacket, CallbackInfo ci){
        int entityId = entityTrackerUpdateS2CPacket.comp_1127();
        // The entity may be null here; the instanceof check inside the lambda filters that out.
        class_1297 entity = this.field_3699.method_8469(entityId);

        // Keeps only each entry's id and raw value.
        List<TrackedValue> trackedValues = entityTrackerUpdateS2CPacket.comp_1128().stream()
                .map(value -> new TrackedValue(value.comp_1115(), value.comp_1117()))
                .collect(Collectors.toList());

        // Tracked-data ids are numbers, so health is matched by comparing ids, and only the first
        // matching entry is used.
        int healthId = LivingEntityAccessor.getHealth().method_12713();

        trackedValues.stream()
                .filter(value -> value.getId() == healthId)
                .findFirst()
                .ifPresent(value -> {
                    Object rawValue = value.getValue();

                    if (rawValue == null){
                        return;
                    }

                    if (!(entity instanceof class_1309)) {
                        return;
                    }

                    class_1309 livingEntity = (class_1309) entity;
                    class_1282 damageSource = ((TrackableDamageSourceEntity) livingEntity).mantle$getLastDamageSource();


                    // The value is parsed from its string form, for example a float 0.0 gives
                    // "0.0", which passes the check below, while 3.5 posts nothing.
                    float health = Float.parseFloat(rawValue.toString());
                    if (health <= 0) {
                        // Every health update at or below zero that meets this condition posts an
                        // event.
                        if (damageSource != null && damageSource.method_5526() instanceof class_746) {
                            Mantle.getEventBus().post(new EntityKillEvent(livingEntity));
                        }
                    }
                });
    }

}
