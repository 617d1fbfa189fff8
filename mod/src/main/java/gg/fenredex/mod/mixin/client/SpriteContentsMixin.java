/*
 * Lets a sprite's frame count come from getMantle$frameCount instead of the computed one, and
 * makes createAnimation return null for CosmeticModelSpriteContents instances.
 */
package gg.fenredex.mod.mixin.client;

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
public class SpriteContentsMixin implements CustomizableFrameCountSprite {

    @Override
    @Unique
    @Nullable
    public Integer getMantle$frameCount() {
        // With this body, mantle$modifyFrameCount leaves getFrameCount's own result unchanged.
        return null;
    }

    @Inject(method = "getFrameCount", at = @At("HEAD"), cancellable = true)
    private void mantle$modifyFrameCount(CallbackInfoReturnable<Integer> cir) {
        // Called through this so that an overriding implementation decides the value.
        Integer frameCount = this.getMantle$frameCount();
        if (frameCount != null) {
            // Setting a value at HEAD skips the original body: a value of 4 makes getFrameCount
            // return 4.
            cir.setReturnValue(frameCount);
        }
    }

    // cosmetic model sprites never get an animation
    @Inject(method = "createAnimation", at = @At("HEAD"), cancellable = true)
    private void mantle$nullifyAnimatedTexture(CallbackInfoReturnable<class_7764> cir) {
        // The Object cast lets the compiler accept the check, because the mixin class is unrelated
        // to that type even though at runtime this is the target instance.
        if ((Object) this instanceof CosmeticModelSpriteContents) {
            cir.setReturnValue(null);
        }
    }

}
