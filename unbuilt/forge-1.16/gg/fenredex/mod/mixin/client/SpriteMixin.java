/*
 * Lets a texture atlas sprite report a replacement frame count: a hook runs before getFrameCount
 * and, when getMantle$frameCount yields a value, returns that value instead of the sprite's own
 * count.
 */
package gg.fenredex.mod.mixin.client;

import gg.fenredex.mod.client.utils.CustomizableFrameCountSprite;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(TextureAtlasSprite.class)
public class SpriteMixin implements CustomizableFrameCountSprite {

    @Inject(method = "getFrameCount", at = @At("HEAD"), cancellable = true)
    private void mantle$modifyFrameCount(CallbackInfoReturnable<Integer> cir) {
        final Integer frameCount = getMantle$frameCount();
        // Setting the return value on this cancellable callback skips the original method body; on
        // null the vanilla count is computed unchanged.
        if (frameCount != null) {
            cir.setReturnValue(frameCount);
        }
    }

    // null means no override; the sprite's own frame count is used
    @Unique
    @Nullable
    @Override
    public Integer getMantle$frameCount() {
        return null;
    }
}
