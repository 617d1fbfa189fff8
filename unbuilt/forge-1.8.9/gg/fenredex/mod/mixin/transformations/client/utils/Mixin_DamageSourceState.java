/*
 * Adds a stored last damage source to every EntityLivingBase, read and written through the
 * DamageableEntity getter and setter. The field starts null and changes only through the setter,
 * which also accepts null to clear it.
 */
package gg.fenredex.mod.mixin.transformations.client.utils;

import gg.fenredex.mod.utils.DamageableEntity;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.DamageSource;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(EntityLivingBase.class)
public abstract class Mixin_DamageSourceState implements DamageableEntity {

    @Unique
    private DamageSource lastDamageSource;

    @Override
    @Unique
    public DamageSource mantle$getLastDamageSource() {
        // Returns null until the setter has stored a source.
        return this.lastDamageSource;
    }

    @Override
    @Unique
    public void mantle$setLastDamageSource(@Nullable DamageSource damageSource) {
        this.lastDamageSource = damageSource;
    }
}
