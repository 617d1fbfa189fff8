/*
 * After the player's skin textures are built, looks up a Mantle cape for the value returned by
 * method_7334. If a cape is found, the hook returns a copy of the textures with that cape in the
 * third slot. Players without a Mantle cape keep the original result.
 */
package gg.fenredex.mod.mixin.transformations.client.features;

import gg.fenredex.mod.client.cosmetics.CapeManager;

import net.minecraft.class_2960;
import net.minecraft.class_742;
import net.minecraft.class_8685;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_742.class)
public class Mixin_ReplacePlayerTextures {

    // Reference to the Elytra texture for the default skin
    private static final class_2960 ELYTRA_TEXTURE = new class_2960("textures/entity/elytra.png");

    // Swaps in the Mantle cape, keeping the rest of the skin textures
    @Inject(method = "getSkinTextures", at = @At("RETURN"), cancellable = true)
    private void mantle$getCapeTexture(CallbackInfoReturnable<class_8685> cir) {

        class_2960 mantleCape = CapeManager.getCapeFor(((class_742) (Object) this).method_7334());

        if (mantleCape != null) {

            class_8685 original = cir.getReturnValue();
            // If the original has no elytra texture, the default path is used in its place, so the
            // rebuilt result always has an elytra texture.
            class_2960 elytraTexture = original.comp_1628();

            // The other four components are copied over in their original positions. Only the
            // third and fourth slots can differ from the original.
            cir.setReturnValue(new class_8685(
                original.comp_1626(),
                original.comp_1911(),
                mantleCape,
                elytraTexture == null ? ELYTRA_TEXTURE : elytraTexture,
                original.comp_1629(),
                original.comp_1630()
            ));
        }

    }

}
