/*
 * Exposes ModelBakery's bakeModel through an accessor interface. Casting a ModelBakery to this
 * interface and calling invokeBakeModel runs that method with the given model, UV transformation
 * and empty-check flag.
 */
package gg.fenredex.mod.mixin.transformations.client.features;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelBakery;
import net.minecraft.client.renderer.block.model.ModelBlock;
import net.minecraftforge.common.model.ITransformation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(ModelBakery.class)
public interface Mixin_ModelBaking {

    @Invoker(remap = false)
    IBakedModel invokeBakeModel(
        ModelBlock modelBlockIn,
        ITransformation uvTransform,
        boolean checkEmpty
    );
}
