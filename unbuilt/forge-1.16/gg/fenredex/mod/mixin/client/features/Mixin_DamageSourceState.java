/*
 * Exposes LivingEntity's last damage source through the TrackableDamageSourceEntity interface by
 * mixing into LivingEntity. Reads go to the shadowed vanilla getter, and writes are always
 * rejected.
 */
package gg.fenredex.mod.mixin.client.features;

import gg.fenredex.mod.utils.TrackableDamageSourceEntity;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.DamageSource;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(LivingEntity.class)
public abstract class Mixin_DamageSourceState implements TrackableDamageSourceEntity {
    @Override
    @Unique
    public DamageSource mantle$getLastDamageSource() {
        return this.func_189748_bU();
    }

    @Override
    public void mantle$setLastDamageSource(@Nullable DamageSource damageSource) {
        // Callers may only read here, since every set call throws.
        throw new UnsupportedOperationException("Cannot set last damage source on 1.16.5+");
    }

    /**
     * Shadow binds this to LivingEntity's own nullable method, so it needs no body.
     */
    @Shadow @Nullable public abstract DamageSource func_189748_bU();
}
