/*
 * Exposes a method on the model bakery that bakes a model block under a given transformation and
 * UV-lock flag.
 */
package gg.fenredex.mod.mixin.client.features;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelBakery;
import net.minecraft.client.renderer.block.model.ModelBlock;
import net.minecraftforge.common.model.ITransformation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(ModelBakery.class)
public interface Mixin_ModelBaking {

    /**
     * Mixin finds the target by dropping the invoke prefix from this name, and remap is off, so
     * bakeModel is looked up exactly as written.
     */
    @Invoker(remap = false)
    IBakedModel invokeBakeModel(ModelBlock modelBlockIn, ITransformation modelRotationIn, boolean uvLocked);

}
