/*
 * Builds sprite contents from an AnimatableTexture's raw image and attaches animation metadata
 * with a single frame entry, the given dimensions and the texture's frame counter tick. Frame
 * indices, closing and ticking are all passed through to that texture.
 */
package gg.fenredex.mod.client.cosmetics

import com.google.common.collect.ImmutableList

import gg.fenredex.mod.client.utils.CustomizableFrameCountSprite

import java.util.stream.IntStream

import net.minecraft.class_1061
import net.minecraft.class_1079
import net.minecraft.class_1080
import net.minecraft.class_2960
import net.minecraft.class_7368
import net.minecraft.class_7764
import net.minecraft.class_7768
import net.minecraft.class_7771

class CosmeticModelSpriteContents(val identifier: class_2960, val dimensions: class_7771, val texture: AnimatableTexture) :
    class_7764(
        identifier,
        dimensions,
        texture.rawImage,
        class_7368.class_8622()
            .method_52448(
                class_1079.field_5337,
                class_1079(
                    ImmutableList.of(class_1080(0, -1)),
                    dimensions.comp_1049(),
                    dimensions.comp_1050(),
                    texture.frameCounterTick,
                    false
                )
            )
            .method_52447()
    ),
    CustomizableFrameCountSprite {
    override val `mantle$frameCount`: Int
        get() = this.texture.frameCount

    /**
     * Yields 0 up to the frame count, so a count of 0 gives an empty stream.
     */
    override fun method_45817(): IntStream {
        return IntStream.range(0, `mantle$frameCount`)
    }

    override fun close() {
        texture.close()
    }

    /**
     * An animator exists only for textures that are class_1061. Its tick ignores x and y and calls
     * the texture's method_4622, and its close closes the same texture as close() above.
     */
    override fun method_45818(): class_7768? {
        return if (texture is class_1061) {
            object : class_7768 {
                override fun close() {
                    texture.close()
                }

                override fun method_45824(x: Int, y: Int) {
                    (texture as class_1061).method_4622()
                }
            }
        } else {
            null
        }
    }
}
