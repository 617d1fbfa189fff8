/*
 * Gives static access to LivingEntity's DATA_HEALTH_ID synced-data key, typed as a float
 * DataParameter, with the body generated by Mixin's Accessor.
 */
package gg.fenredex.mod.mixin.client.features;

import net.minecraft.entity.LivingEntity;
import net.minecraft.network.datasync.DataParameter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LivingEntity.class)
public interface Mixin_GetEntityHealth {
    @Accessor("DATA_HEALTH_ID")
    public static DataParameter<Float> getHealth() {
        return null;
    }
}
