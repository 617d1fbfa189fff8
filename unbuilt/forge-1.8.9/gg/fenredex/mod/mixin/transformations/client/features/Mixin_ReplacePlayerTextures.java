/*
 * Swaps player textures whenever CapeManager returns a cape for the player's func_146103_bH value.
 * Both handlers run at the start of their target methods and look the cape up separately.
 * getLocationCape then returns the cape itself, while getLocationElytra returns the fixed elytra
 * texture. When the lookup yields null, both methods run unchanged.
 */
package gg.fenredex.mod.mixin.transformations.client.features;

import gg.fenredex.mod.client.cosmetics.CapeManager;

import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.util.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractClientPlayer.class)
public class Mixin_ReplacePlayerTextures {

    /**
     * Built once and shared by every instance; it is a fixed path, not the player's cape.
     */
    private static final ResourceLocation ELYTRA_TEXTURE = new ResourceLocation("textures/entity/elytra.png");

    @Inject(at = @At("HEAD"), method = "getLocationElytra", cancellable = true)
    private void mantle$getElytraTexture(CallbackInfoReturnable<ResourceLocation> cir) {
        ResourceLocation mantleCape = CapeManager.getCapeFor(((AbstractClientPlayer) (Object) this).func_146103_bH());
        if (mantleCape != null) {
            // Only the presence of a cape matters here, and the cape location itself is discarded.
            cir.setReturnValue(ELYTRA_TEXTURE);
        }
    }

    @Inject(method = "getLocationCape", at = @At("HEAD"), cancellable = true)
    private void mantle$getCapeTexture(CallbackInfoReturnable<ResourceLocation> cir) {
        ResourceLocation mantleCape = CapeManager.getCapeFor(((AbstractClientPlayer) (Object) this).func_146103_bH());
        if (mantleCape != null) {
            cir.setReturnValue(mantleCape);
        }
    }
}
