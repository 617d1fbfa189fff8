/*
 * Adds a CosmeticLayer to each player renderer once it is constructed.
 */
package gg.fenredex.mod.mixin.client.features;

import gg.fenredex.mod.client.cosmetics.CosmeticLayer;

import net.minecraft.class_1007;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_742;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1007.class)
public abstract class Mixin_RegisterCosmeticLayer extends class_922<class_742, class_591<class_742>> {

    /**
     * Mixin never runs this constructor; it exists only because the class extends class_922, whose
     * constructor needs these arguments.
     */
    public Mixin_RegisterCosmeticLayer(class_5617.class_5618 ctx, class_591<class_742> entityModel, float shadowRadius) {
        super(ctx, entityModel, shadowRadius);
    }

    /**
     * "<init>*" matches every constructor, and injecting at RETURN adds the layer after the
     * renderer's own setup has finished.
     */
    @Inject(method = "<init>*", at = @At("RETURN"))
    private void mantle$onPlayerRendererInit(CallbackInfo ci) {
        this.method_4046(new CosmeticLayer<>(this));
    }

}
