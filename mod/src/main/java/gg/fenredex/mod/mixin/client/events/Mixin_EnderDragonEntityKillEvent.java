/*
 * Posts an EntityKillEvent when an ender dragon entity switches to one specific phase type and the
 * client player caused its last damage. The hook runs just after the phase manager creates the new
 * phase. It then scans the client world for a dragon-type living entity and reports the entity
 * that scan finds.
 */
package gg.fenredex.mod.mixin.client.events;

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
public class Mixin_EnderDragonEntityKillEvent {

    @Inject(method = "setPhase", at = @At(value = "INVOKE", target = "Lnet/minecraft/entity/boss/dragon/phase/PhaseManager;create(Lnet/minecraft/entity/boss/dragon/phase/PhaseType;)Lnet/minecraft/entity/boss/dragon/phase/Phase;", shift = At.Shift.AFTER))
    private void mantle$onPhaseSet(class_1527<?> phaseType, CallbackInfo ci) {
        // Phase types are compared by their id (method_6871), so only field_7068 lets the handler
        // continue.
        if (phaseType.method_6871() != class_1527.field_7068.method_6871()) {
            return;
        }


        class_1309 enderDragonEntity = null;

        // The loop stops at the first living entity of type field_6116 in the world's iteration
        // order, and any later matches are ignored.
        for (class_1297 entity : class_310.method_1551().field_1687.method_18112()) {
            if (entity instanceof class_1309) {
                if (entity.method_5864() == class_1299.field_6116) {
                    enderDragonEntity = (class_1309) entity;
                    break;
                }
            }
        }

        // The kill is posted only if the damage source exists, its entity (method_5526) exists,
        // and that entity is the client player class class_746.
        if (enderDragonEntity != null && enderDragonEntity.method_6081() != null && enderDragonEntity.method_6081().method_5526() instanceof class_746) {
            Mantle.getEventBus().post(new EntityKillEvent(enderDragonEntity));
        }

    }

}
