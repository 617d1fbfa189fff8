/*
 * Replaces the cape in the skin-texture record that the target's getSkinTextures returns. It does
 * this only when CapeManager returns a texture for this player's method_7334 value, and the other
 * four record components are copied over unchanged.
 */
package gg.fenredex.mod.mixin.client;

import gg.fenredex.mod.client.cosmetics.CapeManager;

import net.minecraft.class_2960;
import net.minecraft.class_742;
import net.minecraft.class_8685;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_742.class)
public abstract class AbstractClientPlayerEntityMixin {

    @Inject(method = "getSkinTextures", at = @At("RETURN"), cancellable = true)
    private void mantle$getCapeTexture(CallbackInfoReturnable<class_8685> cir) {
        // A null result means no cape applies, so the original return value stays as it is.
        class_2960 mantleCape = CapeManager.getRenderedCapeFor(((class_742) (Object) this).method_7334());
        if (mantleCape != null) {
            class_8685 original = cir.getReturnValue();
            // The record is rebuilt rather than changed in place: the cape texture fills both the
            // third and fourth constructor slots.
            cir.setReturnValue(new class_8685(
                    // retain the original textures
                    original.comp_1626(),
                    original.comp_1911(),

                    // set the cape to ours
                    mantleCape,
                    mantleCape,
                    original.comp_1629(),
                    original.comp_1630()
            ));
        }
    }

}
