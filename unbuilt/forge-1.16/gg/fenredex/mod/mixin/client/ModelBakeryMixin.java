/*
 * Adds a method to ModelBakery, reached through the MantleModelBakery interface, that maps every
 * texture location a model block resolves to onto one given sprite by writing into the bakery's
 * shadowed sprite map.
 */
package gg.fenredex.mod.mixin.client;

import gg.fenredex.mod.client.cosmetics.MantleModelBakery;

import java.util.Map;

import net.minecraft.client.renderer.block.model.ModelBakery;
import net.minecraft.client.renderer.block.model.ModelBlock;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.ResourceLocation;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(ModelBakery.class)
public abstract class ModelBakeryMixin implements MantleModelBakery {

    @Shadow @Final protected Map<ResourceLocation, TextureAtlasSprite> field_177599_g;

    @Override
    @Unique
    public void mantle$setupModel(ModelBlock modelBlock, TextureAtlasSprite sprite) {
        // Each key of field_178318_c is resolved through func_178308_c; put overwrites any sprite
        // already stored under that location.
        modelBlock.field_178318_c.forEach((k,v) -> field_177599_g.put(new ResourceLocation(modelBlock.func_178308_c(k)), sprite));
    }
}
