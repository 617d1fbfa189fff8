/*
 * Wraps an AnimatableTexture as a sprite whose contents are a CosmeticModelSpriteContents, sized
 * to the texture, placed at 0, 0 and given no atlas. The secondary constructor reads that size
 * from the texture's raw image. The frame count comes from the texture, so the sprite and its
 * contents report the same count. The companion derives a mipmap level count from the smaller
 * image side.
 */
package gg.fenredex.mod.client.cosmetics

import gg.fenredex.mod.client.utils.CustomizableFrameCountSprite
import gg.fenredex.mod.utils.TesterEnvironment
import gg.fenredex.mod.utils.isDevelopmentEnvironment

import net.minecraft.class_1011
import net.minecraft.class_1058
import net.minecraft.class_2960
import net.minecraft.class_7771

import kotlin.math.min

class CosmeticModelSprite(
    var identifier: class_2960,
    val texture: AnimatableTexture,
    val width0: Int,
    val height0: Int
) :
    class_1058(
        null,
        CosmeticModelSpriteContents(identifier, class_7771(width0, height0), texture),
        width0,
        height0,
        0,
        0
    ),
    CustomizableFrameCountSprite {

    /**
     * Requires texture.rawImage to be non-null; the !! throws otherwise.
     */
    constructor(identifier: class_2960, texture: AnimatableTexture) : this(
        identifier,
        texture,
        texture.rawImage!!.method_4307(),
        texture.rawImage!!.method_4323()
    )

    override val `mantle$frameCount`: Int
        get() = this.texture.frameCount

    override fun method_45852(): class_2960 {
        return if (!isDevelopmentEnvironment) {
            // Outside of development, fall back to the block atlas instead of crashing
            TesterEnvironment.runIfTester {
                TesterEnvironment.print("Something tried to fetch the atlas of CosmeticModelSprite!")
            }
            class_2960("textures/atlas/blocks.png")
        } else {
            throw UnsupportedOperationException("CosmeticModelSprite#getAtlasId() is not supported!")
        }
    }

    override fun method_4584() {}


    companion object {
        /**
         * Counts the bits in value: 16 takes 5 shifts (16, 8, 4, 2, 1) and gives 5, and zero or a
         * negative value gives 0.
         */
        private fun log2i(value: Int): Int {
            var i = 0
            var value = value
            while (value > 0) {
                i++
                value = value ushr 1
            }
            return i
        }

        /**
         * A 64 by 32 image uses 32, which gives 6.
         */
        fun getMaximumMipmapLevels(width: Int, height: Int): Int {
            return log2i(min(width, height))
        }

        fun getMaximumMipmapLevels(image: class_1011): Int {
            return getMaximumMipmapLevels(image.method_4307(), image.method_4323())
        }
    }
}
