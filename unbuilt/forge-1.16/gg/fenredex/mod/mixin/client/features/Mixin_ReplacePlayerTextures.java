/*
 * Overrides a client player's cape and elytra textures when CapeManager reports a rendered cape
 * for the player's func_146103_bH value. Both injections run at the head of the vanilla getter and
 * cancel it by setting a return value. When the manager returns null, the vanilla method runs
 * unchanged.
 */
package gg.fenredex.mod.mixin.client.features;

import gg.fenredex.mod.client.cosmetics.CapeManager;

import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.util.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractClientPlayerEntity.class)
public class Mixin_ReplacePlayerTextures {
    /**
     * Built once and shared, this points at the vanilla default elytra image.
     */
    private static final ResourceLocation ELYTRA_TEXTURE = new ResourceLocation("textures/entity/elytra.png");

    @Inject(
            at = @At("HEAD"),
            method = "getElytraTextureLocation",
            cancellable = true
    )
    private void mantle$getElytraTexture(CallbackInfoReturnable<ResourceLocation> cir) {
        final ResourceLocation mantleCape = CapeManager.getRenderedCapeFor(((AbstractClientPlayerEntity) (Object) this).func_146103_bH());

        if (mantleCape != null) {
            // With a custom cape present, the default elytra image is returned instead of the
            // result of the vanilla lookup.
            cir.setReturnValue(ELYTRA_TEXTURE);
        }
    }

    @Inject(method = "getCloakTextureLocation", at = @At("HEAD"), cancellable = true)
    private void mantle$getCapeTexture(CallbackInfoReturnable<ResourceLocation> cir) {
        final ResourceLocation mantleCape = CapeManager.getRenderedCapeFor(((AbstractClientPlayerEntity) (Object) this).func_146103_bH());

        if (mantleCape != null) {
            // Because setReturnValue cancels the vanilla getter, the custom cape replaces any
            // vanilla cape.
            cir.setReturnValue(mantleCape);
        }
    }
}
