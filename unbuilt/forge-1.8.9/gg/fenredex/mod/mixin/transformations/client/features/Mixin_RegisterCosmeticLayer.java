package gg.fenredex.mod.mixin.transformations.client.features;

import gg.fenredex.mod.client.cosmetics.CosmeticLayer;

import net.minecraft.client.renderer.entity.RenderPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RenderPlayer.class)
public abstract class Mixin_RegisterCosmeticLayer {
    /**
     * Runs when the two-argument constructor returns; the one-argument one delegates to it, so each
     * player renderer gets one cosmetic layer after it is fully built.
     */
    @Inject(method = "<init>(Lnet/minecraft/client/renderer/entity/RenderManager;Z)V", at = @At("RETURN"))
    private void mantle$onPlayerRendererInit(CallbackInfo ci) {
        ((RenderPlayer) (Object) this).func_177094_a(new CosmeticLayer<>((RenderPlayer) (Object) this));
    }
}
