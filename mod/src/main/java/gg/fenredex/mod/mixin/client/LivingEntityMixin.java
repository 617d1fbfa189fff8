/*
 * Makes each class_1309 implement TrackableDamageSourceEntity, with reads of the last damage
 * source delegated to the shadowed method_6081 and writes refused.
 */
package gg.fenredex.mod.mixin.client;

import gg.fenredex.mod.utils.TrackableDamageSourceEntity;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(class_1309.class)
public abstract class LivingEntityMixin implements TrackableDamageSourceEntity {

    @Shadow @Nullable public abstract class_1282 method_6081();

    @Override
    @Unique
    public class_1282 mantle$getLastDamageSource() {
        return this.method_6081();
    }

    @Override
    public void mantle$setLastDamageSource(@Nullable class_1282 damageSource) {
        // Every call to the setter throws UnsupportedOperationException, so the damage source can
        // only be read through this interface.
        throw new UnsupportedOperationException("Cannot set last damage source on 1.16.5+");
    }
}
