/*
 * Lets a class_1058 report a custom frame count: getFrameCount is cancelled at its head whenever
 * getMantle$frameCount yields a value.
 */
package gg.fenredex.mod.mixin.client;

import gg.fenredex.mod.client.utils.CustomizableFrameCountSprite;

import net.minecraft.class_1058;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1058.class)
public class SpriteMixin implements CustomizableFrameCountSprite {

    @Inject(method = "getFrameCount", at = @At("HEAD"), cancellable = true)
    private void mantle$modifyFrameCount(CallbackInfoReturnable<Integer> cir) {
        // A null result leaves the callback uncancelled, so the original getFrameCount body runs
        // unchanged.
        Integer customFrameCount = this.getMantle$frameCount();
        if (customFrameCount != null) {
            cir.setReturnValue(customFrameCount);
        }
    }

    @Override
    @Unique
    public @Nullable Integer getMantle$frameCount() {
        // Null means no custom count; a non-null value such as 4 would make getFrameCount return
        // 4.
        return null;
    }

}
