/*
 * Derives gameplay events from incoming packets on class_634. An item pickup animation becomes an
 * ItemPickupEvent when the receiver is a class_746. A tracker update that drops a living entity's
 * health to zero or below becomes an EntityKillEvent when that entity's last damage source is a
 * class_746. Both hooks look entities up by id in the shadowed world field_3699 and return without
 * posting when an id resolves to the wrong type.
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
    @Shadow private class_638 field_3699;

    /**
     * Injecting before the decrement call means the item entity's stack is read before the
     * picked-up amount is taken from it.
     */
    @Inject(method = "onItemPickupAnimation", at = @At(value = "INVOKE", target = "Lnet/minecraft/item/ItemStack;decrement(I)V"))
    private void mantle$onItemPickupAnimation(class_2775 packet, CallbackInfo ci) {
        int itemEntityId = packet.method_11915();
        class_1297 entity = this.field_3699.method_8469(itemEntityId);
        // The id may resolve to null or to a non-item entity, and instanceof rejects both.
        if (!(entity instanceof class_1542)) {
            return;
        }

        class_1309 receivingEntity = (class_1309) this.field_3699.method_8469(packet.method_11912());
        // A null receiver also fails instanceof, so unknown ids post nothing.
        if (!(receivingEntity instanceof class_746)) {
            return;
        }

        class_1542 itemEntity = (class_1542) entity;
        class_1799 stack = itemEntity.method_6983();
        // The packet carries the picked-up count, which can be less than the whole stack.
        int stackAmount = packet.method_11913();

        Mantle.getEventBus().post(new ItemPickupEvent(stack, stackAmount));
    }

    /**
     * Runs before writeUpdatedEntries, so the entity has not yet applied the new values and its
     * last damage source is read as it stood before the update.
     */
    @Inject(method = "onEntityTrackerUpdate", at = @At(value = "INVOKE", target = "Lnet/minecraft/entity/data/DataTracker;writeUpdatedEntries(Ljava/util/List;)V"))
    private void mantle$onEntityTrackerUpdate(class_2739 entityTrackerUpdateS2CPacket, CallbackInfo ci) {
        int entityId = entityTrackerUpdateS2CPacket.method_11807();
        class_1297 entity = this.field_3699.method_8469(entityId);
        List<TrackedValue> trackedValues = entityTrackerUpdateS2CPacket.method_11809().stream().map(value -> new TrackedValue(value.method_12797().method_12713(), value.method_12794())).collect(Collectors.toList());
        // The HEALTH key comes from LivingEntityAccessor, and only the first packet entry with its
        // id is considered.
        int healthId = LivingEntityAccessor.getHealth().method_12713();
        trackedValues.stream().filter(value -> value.getId() == healthId).findFirst().ifPresent(value -> {
            if (value.getValue() == null) {
                return;
            } else if (entity instanceof class_1309) {
                class_1309 livingEntity = (class_1309) entity;
                // The cast relies on LivingEntityMixin adding TrackableDamageSourceEntity to every
                // class_1309.
                class_1282 damageSource = ((TrackableDamageSourceEntity) livingEntity).mantle$getLastDamageSource();
                final String rawValue = value.getValue().toString();
                // The value is parsed from its string form: a health of 0.0f gives 0.0 and, with a
                // class_746 damage source, posts a kill, while 3.5f posts nothing.
                final float health = Float.parseFloat(rawValue);
                if (health <= 0 && damageSource != null && damageSource.method_5526() instanceof class_746) {
                    Mantle.getEventBus().post(new EntityKillEvent(livingEntity));
                }
            }
        });
    }
}
