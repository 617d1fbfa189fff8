/*
 * Wraps an AnimatableTexture's raw image as a standalone TextureAtlasSprite so a cosmetic model
 * can be baked against it. The whole image is one sprite at origin 0,0 with a single-frame
 * animation section, while the frame count comes from the texture itself. Closing the sprite
 * closes the texture.
 */
package gg.fenredex.mod.client.cosmetics

import gg.fenredex.mod.client.utils.CustomizableFrameCountSprite
import gg.fenredex.mod.utils.isDevelopmentEnvironment
import gg.fenredex.mod.utils.TesterEnvironment
import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.texture.AtlasTexture
import net.minecraft.client.renderer.texture.NativeImage
import net.minecraft.client.renderer.texture.TextureAtlasSprite
import net.minecraft.client.resources.data.AnimationFrame
import net.minecraft.client.resources.data.AnimationMetadataSection
import net.minecraft.util.ResourceLocation

/**
 * Mip levels are capped at 4, and both constructors need texture.rawImage to be non-null.
 */
class CosmeticModelSprite(
    var identifier: ResourceLocation,
    val texture: AnimatableTexture,
    val width0: Int,
    val height0: Int
) : TextureAtlasSprite(
    null,
    TextureAtlasSprite.Info(
        identifier,
        width0,
        height0,
        AnimationMetadataSection(listOf(AnimationFrame(0)), width0, height0, 0, false)
    ),
    Math.min(4, getMaximumMipmapLevels(texture.rawImage!!)),
    width0,
    height0,
    0,
    0,
    texture.rawImage
), CustomizableFrameCountSprite {
    /**
     * Takes width0 and height0 from the raw image's func_195702_a and func_195714_b values.
     */
    constructor(
        identifier: ResourceLocation,
        texture: AnimatableTexture
    ) : this(
        identifier,
        texture,
        texture.rawImage!!.func_195702_a(),
        texture.rawImage!!.func_195714_b()
    )

    override fun `getMantle$frameCount`(): Int = texture.frameCount

    /**
     * Always throws in a development environment. Elsewhere it throws when runIfTester runs its
     * block, and otherwise returns the atlas looked up for AtlasTexture.field_110575_b.
     */
    override fun func_229241_m_(): AtlasTexture {
        if (!isDevelopmentEnvironment()) {
            TesterEnvironment.runIfTester { throw UnsupportedOperationException("CosmeticModelSprite#getAtlasId() is not supported!") }
            return Minecraft.func_71410_x().func_209506_al().func_229356_a_(AtlasTexture.field_110575_b)
        }
        throw UnsupportedOperationException("CosmeticModelSprite#getAtlasId() is not supported!")
    }

    override fun close() {
        texture.close()
    }

    override fun func_195663_q() {}

    companion object {
        /**
         * Counts the right shifts needed to bring value to zero: 16 gives 5, 1 gives 1, and zero
         * or a negative value gives 0.
         */
        private fun log2i(value: Int): Int {
            var _value = value
            var i = 0

            while (_value > 0) {
                ++i
                _value = _value ushr 1
            }

            return i
        }

        /**
         * Uses the smaller side, so a 16x32 image gives 5, which the primary constructor then caps
         * to 4.
         */
        fun getMaximumMipmapLevels(width: Int, height: Int): Int {
            return log2i(Math.min(width, height))
        }

        fun getMaximumMipmapLevels(image: NativeImage): Int {
            return getMaximumMipmapLevels(image.func_195702_a(), image.func_195714_b())
        }
    }
}
