/*
 * Swaps cape-related textures for class_742 players who have a cape from CapeManager:
 * getCapeTexture returns that cape and getElytraTexture returns a fixed elytra texture. Players
 * without a cape fall through to the original methods, because neither hook cancels in that case.
 */
package gg.fenredex.mod.mixin.client;

import gg.fenredex.mod.client.cosmetics.CapeManager;

import net.minecraft.class_2960;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_742.class)
public abstract class AbstractClientPlayerEntityMixin {
    /**
     * Built once and returned for every caped player's elytra.
     */
    private static final class_2960 ELYTRA_TEXTURE = new class_2960("textures/entity/elytra.png");

    @Inject(at = @At("HEAD"), method = "getElytraTexture", cancellable = true)
    private void mantle$getElytraTexture(CallbackInfoReturnable<class_2960> cir) {
        // The cast through Object lets the mixin treat itself as the target class, and the cape is
        // looked up by method_7334's result.
        class_2960 mantleCape = CapeManager.getRenderedCapeFor(((class_742)(Object)this).method_7334());
        if (mantleCape == null) {
            // They don't have a cape, we don't care
            return;
        }
        cir.setReturnValue(ELYTRA_TEXTURE);
    }

    @Inject(method = "getCapeTexture", at = @At("HEAD"), cancellable = true)
    private void mantle$getCapeTexture(CallbackInfoReturnable<class_2960> cir) {
        class_2960 mantleCape = CapeManager.getRenderedCapeFor(((class_742)(Object)this).method_7334());
        if (mantleCape == null) {
            // They don't have a cape, we don't care
            return;
        }
        cir.setReturnValue(mantleCape);
    }
}
