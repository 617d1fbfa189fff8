/*
 * Exposes class_1309's static HEALTH tracked-data key and its getSyncedArmorStack method to other
 * code.
 */
package gg.fenredex.mod.mixin.client;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2940;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_1309.class)
public interface LivingEntityAccessor {

    /**
     * Mixin replaces this body at runtime, so callers receive the real key rather than null.
     */
    @Accessor("HEALTH")
    static class_2940<Float> getHealth() {
        return null;
    }

    @Invoker("getSyncedArmorStack")
    class_1799 getArmorStackInSlot(class_1304 slot);

}
