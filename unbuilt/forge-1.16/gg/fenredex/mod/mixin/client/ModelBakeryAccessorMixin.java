/*
 * Exposes ModelBakery's model-baking method through a Mixin-generated invoker, so other code can
 * bake a ModelBlock with a chosen transformation and UV-lock flag.
 */
package gg.fenredex.mod.mixin.client;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelBakery;
import net.minecraft.client.renderer.block.model.ModelBlock;
import net.minecraftforge.common.model.ITransformation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(ModelBakery.class)
public interface ModelBakeryAccessorMixin {
    /**
     * With remap = false, Mixin matches the target method by the name written here.
     */
    @Invoker(remap = false)
    IBakedModel invokeBakeModel(ModelBlock modelBlock, ITransformation transformation, boolean uvLocked);
}
