/*
 * Exposes getArmorInSlot on class_1309 through a Mixin invoker; cast a living entity to this
 * interface to call it with an equipment slot.
 */
package gg.fenredex.mod.mixin.client.features;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_1309.class)
public interface Mixin_GetEntityArmor {

    @Invoker("getArmorInSlot")
    class_1799 getArmorStackInSlot(class_1304 slot);

}
