/*
 * Adds TrackableDamageSourceEntity to class_1309, so a living entity can be cast to that interface
 * to read its last damage source. The getter delegates to the entity's own method_6081 and may
 * return null. The setter always throws, so callers may only read.
 */
package gg.fenredex.mod.mixin.client.features;

import gg.fenredex.mod.utils.TrackableDamageSourceEntity;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(class_1309.class)
public abstract class Mixin_DamageSourceState implements TrackableDamageSourceEntity {

    @Shadow
    @Nullable
    public abstract class_1282 method_6081();


    @Unique
    @Override
    public class_1282 mantle$getLastDamageSource() {
        return this.method_6081();
    }

    @Override
    public void mantle$setLastDamageSource(@Nullable class_1282 damageSource) {
        throw new UnsupportedOperationException("Cannot set last damage source on 1.16.5+");
    }

}
