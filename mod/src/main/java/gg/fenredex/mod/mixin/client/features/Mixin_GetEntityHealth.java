/*
 * Reads the static HEALTH data tracker key of class_1309; Mixin replaces the null-returning body
 * with a field read.
 */
package gg.fenredex.mod.mixin.client.features;

import net.minecraft.class_1309;
import net.minecraft.class_2940;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1309.class)
public interface Mixin_GetEntityHealth {

    @Accessor("HEALTH")
    static class_2940<Float> getHealth() {
        return null;
    }

}
