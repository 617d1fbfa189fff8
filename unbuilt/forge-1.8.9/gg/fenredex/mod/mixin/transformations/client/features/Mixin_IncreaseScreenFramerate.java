/*
 * Replaces the int constant 30 inside Minecraft.getLimitFramerate with 144, so that method yields
 * 144 wherever it would have used 30.
 */
package gg.fenredex.mod.mixin.transformations.client.features;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(value = Minecraft.class, priority = 10001)
public class Mixin_IncreaseScreenFramerate {

    @ModifyConstant(method = "getLimitFramerate", constant = @Constant(intValue = 30))
    private int mantle$increaseFramerateLimit(int original) {
        // The original value is ignored, so every matched 30 becomes 144.
        return 144;
    }
}
