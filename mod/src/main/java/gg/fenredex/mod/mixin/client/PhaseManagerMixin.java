/*
 * Detects a kill of the class_1299.field_6116 entity from dragon phase changes. After setPhase
 * creates the new phase, a switch to the field_7068 phase type triggers a search of the client
 * world. An EntityKillEvent is posted when the entity found was last damaged by a class_746.
 */
package gg.fenredex.mod.mixin.client;

import gg.fenredex.mod.client.Mantle;
import gg.fenredex.mod.client.events.EntityKillEvent;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1526;
import net.minecraft.class_1527;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1526.class)
public class PhaseManagerMixin {
    @Inject(method = "setPhase", at = @At(value = "INVOKE", target = "Lnet/minecraft/entity/boss/dragon/phase/PhaseManager;create(Lnet/minecraft/entity/boss/dragon/phase/PhaseType;)Lnet/minecraft/entity/boss/dragon/phase/Phase;", shift = At.Shift.AFTER))
    private void mantle$onPhaseSet(class_1527<?> phaseType, CallbackInfo ci) {
        // Phase types are compared by their method_6871 ids, and any other phase type returns at
        // once.
        if (phaseType.method_6871() != class_1527.field_7068.method_6871()) {
            return;
        }
        class_1309 enderDragonEntity = null;
        Iterable<class_1297> entities = class_310.method_1551().field_1687.method_18112();
        // Only the first matching entity in iteration order is checked; if none is found, nothing
        // is posted.
        for (class_1297 entity : entities) {
            if (entity instanceof class_1309 && entity.method_5864() == class_1299.field_6116) {
                enderDragonEntity = (class_1309) entity;
                break;
            }
        }
        // method_6081 must be non-null and its method_5526 source must be a class_746 before the
        // event is posted.
        if (enderDragonEntity != null && enderDragonEntity.method_6081() != null && enderDragonEntity.method_6081().method_5526() instanceof class_746) {
            Mantle.getEventBus().post(new EntityKillEvent(enderDragonEntity));
        }
    }
}
