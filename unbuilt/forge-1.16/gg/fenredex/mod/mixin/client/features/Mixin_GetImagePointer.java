/*
 * Reads NativeImage's private pixels field, the long off-heap address of its pixel buffer, through
 * a Mixin accessor.
 */
package gg.fenredex.mod.mixin.client.features;

import net.minecraft.client.renderer.texture.NativeImage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(NativeImage.class)
public interface Mixin_GetImagePointer {
    @Accessor("pixels")
    long getPointer();
}
