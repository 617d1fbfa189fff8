/*
 * After the target's bake method returns, hands the model loader it received to
 * CosmeticBakery.setup.
 */
package gg.fenredex.mod.mixin.transformations.client.features;

import gg.fenredex.mod.client.cosmetics.CosmeticBakery;

import java.util.Map;

import net.minecraft.class_1088;
import net.minecraft.class_1092;
import net.minecraft.class_2960;
import net.minecraft.class_3695;
import net.minecraft.class_4724;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1092.class)
public class Mixin_SetupCosmeticBakery {

    @Inject(method = "bake", at = @At("RETURN"))
    private void mantle$onPrepared(class_3695 profiler, Map<class_2960, class_4724.class_7774> map, class_1088 modelLoader, CallbackInfoReturnable cir) {
        // Runs on every call to bake, after the method's own work and whatever value it returns.
        // The profiler and map arguments are not used.
        CosmeticBakery.setup(modelLoader);
    }
}
