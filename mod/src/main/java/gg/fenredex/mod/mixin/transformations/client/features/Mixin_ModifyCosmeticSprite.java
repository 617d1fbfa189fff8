/*
 * Lets sprite contents report a frame count other than the usual one, and stops cosmetic model
 * sprites from building an animation. The frame-count hook asks getMantle$frameCount and replaces
 * the result only when that method returns a value.
 */
package gg.fenredex.mod.mixin.transformations.client.features;

import gg.fenredex.mod.client.cosmetics.CosmeticModelSpriteContents;
import gg.fenredex.mod.client.utils.CustomizableFrameCountSprite;

import net.minecraft.class_7764;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_7764.class)
public class Mixin_ModifyCosmeticSprite implements CustomizableFrameCountSprite {

    @Inject(
        method="getFrameCount",
        at = @At("HEAD"),
        cancellable = true
    )
    private void mantle$modifyFrameCount(CallbackInfoReturnable<Integer> cir) {
        Integer frameCount = this.getMantle$frameCount();
        if (frameCount != null) {
            cir.setReturnValue(frameCount);
        }
    }

    @Inject(method = "createAnimation", at = @At("HEAD"), cancellable = true)
    private void mantle$nullifyAnimatedTexture(CallbackInfoReturnable<class_7764> cir) {
        // The cast through Object is needed for the instanceof check against the mod's class.
        // Returning null gives such sprites no animation.
        if ((Object) this instanceof CosmeticModelSpriteContents)
            cir.setReturnValue(null);
    }




    @Override
    @Unique
    public @Nullable Integer getMantle$frameCount() {
        // Null here means no override, so getFrameCount keeps its normal result unless an override
        // returns a value.
        return null;
    }
}
