/*
 * Lets a TextureAtlasSprite report a frame count other than its own. getFrameCount is intercepted
 * at its start and returns the result of getMantle$frameCount whenever that result is non-null. As
 * written here getMantle$frameCount returns null, so getFrameCount keeps its normal result.
 */
package gg.fenredex.mod.mixin.transformations.client.features;

import gg.fenredex.mod.client.utils.CustomizableFrameCountSprite;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(TextureAtlasSprite.class)
public class Mixin_ModifyCosmeticSprite implements CustomizableFrameCountSprite {

    @Inject(method = "getFrameCount", at = @At("HEAD"), cancellable = true)
    private void mantle$modifyFrameCount(CallbackInfoReturnable<Integer> cir) {
        Integer frameCount = this.getMantle$frameCount();
        // Null means no override, and the original method body then runs.
        if (frameCount != null) {
            cir.setReturnValue(frameCount);
        }
    }

    @Override
    @Unique
    @Nullable
    public Integer getMantle$frameCount() {
        return null;
    }
}
