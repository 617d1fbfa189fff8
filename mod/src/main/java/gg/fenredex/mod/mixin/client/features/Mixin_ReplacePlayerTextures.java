/*
 * Overrides a player's cape and elytra textures whenever CapeManager has a cape to render for that
 * player's profile, which is read through method_7334.
 */
package gg.fenredex.mod.mixin.client.features;

import gg.fenredex.mod.client.cosmetics.CapeManager;

import net.minecraft.class_2960;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_742.class)
public class Mixin_ReplacePlayerTextures {

    /**
     * Path of the standard elytra texture.
     */
    private static final class_2960 ELYTRA_TEXTURE = new class_2960("textures/entity/elytra.png");


    @Inject(at = @At("HEAD"), method = "getElytraTexture", cancellable = true)
    private void mantle$getElytraTexture(CallbackInfoReturnable<class_2960> cir) {
        // A custom cape switches the elytra to the standard texture instead of whatever
        // getElytraTexture would have returned.
        class_2960 mantleCape = CapeManager.getRenderedCapeFor(((class_742) (Object) this).method_7334());
        if (mantleCape != null) {
            cir.setReturnValue(ELYTRA_TEXTURE);
        }
    }

    @Inject(method = "getCapeTexture", at = @At("HEAD"), cancellable = true)
    private void mantle$getCapeTexture(CallbackInfoReturnable<class_2960> cir) {
        // With no custom cape, the original method runs and its texture is kept.
        class_2960 mantleCape = CapeManager.getRenderedCapeFor(((class_742) (Object) this).method_7334());
        if (mantleCape != null) {
            cir.setReturnValue(mantleCape);
        }
    }

}
