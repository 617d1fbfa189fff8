/*
 * Lets a sprite's frame count be overridden through CustomizableFrameCountSprite.
 */
package gg.fenredex.mod.mixin.client.features;

import gg.fenredex.mod.client.utils.CustomizableFrameCountSprite;

import net.minecraft.class_1058;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1058.class)
public class Mixin_ModifyCosmeticSprite implements CustomizableFrameCountSprite {

    /**
     * Runs first in getFrameCount: a non-null value from the getter cancels the method and becomes
     * its result, while null lets the original count through.
     */
    @Inject(method = "getFrameCount", at = @At("HEAD"), cancellable = true)
    private void mantle$modifyFrameCount(CallbackInfoReturnable<Integer> cir) {
        Integer frameCount = this.getMantle$frameCount();
        if (frameCount != null) {
            cir.setReturnValue(frameCount);
        }
    }

    /**
     * Returning null here leaves every sprite with its own frame count.
     */
    @Unique
    @Nullable
    @Override
    public Integer getMantle$frameCount() {
        return null;
    }

}
