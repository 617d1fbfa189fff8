/*
 * Exposes the pointer field of class_1011 through a generated getter.
 */
package gg.fenredex.mod.mixin.client;

import net.minecraft.class_1011;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1011.class)
public interface NativeImageAccessor {
    @Accessor
    long getPointer();
}
