/*
 * Adds a method to the model bakery, reachable through the MantleModelBakery interface, that maps
 * each texture entry of a model block to one given sprite.
 */
package gg.fenredex.mod.mixin.client.features;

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
public abstract class Mixin_ModelSetup implements MantleModelBakery {

    /**
     * The bakery's own location-to-sprite map; the reference is final but its contents are changed
     * in place below.
     */
    @Shadow
    @Final
    protected Map<ResourceLocation, TextureAtlasSprite> field_177599_g;

    @Unique
    @Override
    public void mantle$setupModel(ModelBlock modelBlock, TextureAtlasSprite textureAtlasSprite) {
        // Each entry's key is resolved through func_178308_c and its value is ignored; Map.put
        // replaces any sprite already stored for that location.
        modelBlock.field_178318_c.forEach((integer, s) ->
                field_177599_g.put(new ResourceLocation(modelBlock.func_178308_c(integer)), textureAtlasSprite));
    }

}
