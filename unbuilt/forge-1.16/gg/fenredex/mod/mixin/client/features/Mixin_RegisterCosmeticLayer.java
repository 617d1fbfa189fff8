/*
 * Adds a CosmeticLayer to each PlayerRenderer by injecting at the end of its construction. The
 * class extends LivingRenderer so the mixin can call the inherited func_177094_a and pass itself
 * to the new layer. Its own constructor exists only to satisfy Java's rules.
 */
package gg.fenredex.mod.mixin.client.features;

import gg.fenredex.mod.client.cosmetics.CosmeticLayer;

import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.LivingRenderer;
import net.minecraft.client.renderer.entity.PlayerRenderer;
import net.minecraft.client.renderer.entity.model.PlayerModel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PlayerRenderer.class)
public abstract class Mixin_RegisterCosmeticLayer extends LivingRenderer<AbstractClientPlayerEntity, PlayerModel<AbstractClientPlayerEntity>> {
    /**
     * Needed because the superclass has no no-argument constructor, and Mixin does not merge this
     * constructor into PlayerRenderer.
     */
    public Mixin_RegisterCosmeticLayer(EntityRendererManager context, PlayerModel<AbstractClientPlayerEntity> model, float shadowRadius) {
        super(context, model, shadowRadius);
    }
    /**
     * Only the two-argument constructor, which the one-argument one delegates to. RETURN runs after
     * the constructor body, so each renderer instance gets exactly one cosmetic layer.
     */
    @Inject(method = "<init>(Lnet/minecraft/client/renderer/entity/EntityRendererManager;Z)V", at = @At("RETURN"))
    private void mantle$onPlayerRendererInit(CallbackInfo ci) {
        // The layer is built after the superclass constructor has finished, so the renderer it
        // receives is fully set up.
        this.func_177094_a(new CosmeticLayer<>(this));
    }
}
