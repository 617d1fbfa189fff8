/*
 * Empty mixin interface on class_1887 that adds no members or hooks.
 */
package gg.fenredex.mod.mixin.client;

import net.minecraft.class_1887;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_1887.class)
public interface EnchantmentMixin {
}
