// Stand-in for the UI library's graphics helpers (gg.brivodor.universal.UGraphics); plain: it keeps no GL state.
package gg.brivodor.universal

import net.minecraft.class_1011
import net.minecraft.class_1043
import net.minecraft.class_2960
import java.awt.Color
import java.awt.image.BufferedImage

object UGraphics {
    /** A texture holding [image]'s pixels, uploaded. */
    @JvmStatic
    fun getTexture(image: BufferedImage): class_1043 {
        val native = class_1011(image.width, image.height, false)
        for (y in 0 until image.height) {
            for (x in 0 until image.width) {
                val argb = image.getRGB(x, y)
                // NativeImage stores ABGR: swap red and blue
                val abgr = (argb and 0xFF00FF00.toInt()) or ((argb shr 16) and 0xFF) or ((argb and 0xFF) shl 16)
                native.method_4305(x, y, abgr)
            }
        }
        return class_1043(native).also { it.method_4524() }
    }

    /** One textured quad as [drawTexture] was asked to draw it: its texture. */
    data class TextureDraw(val texture: class_2960)

    /** The last quad [drawTexture] drew, and how many it has drawn. */
    @JvmStatic
    var lastTextureDraw: TextureDraw? = null
        private set

    @JvmStatic
    var textureDrawCount = 0L
        private set

    /**
     * Draws the part (u0, v0)..(u1, v1) of the registered [texture] over the rectangle at ([x], [y]) sized
     * [width] x [height], tinted [color]. The stand-in has no renderer: it keeps the draw.
     */
    @JvmStatic
    fun drawTexture(
        matrixStack: UMatrixStack, texture: class_2960,
        x: Float, y: Float, width: Float, height: Float,
        u0: Float, v0: Float, u1: Float, v1: Float,
        color: Color
    ) {
        lastTextureDraw = TextureDraw(texture)
        textureDrawCount++
    }

    @JvmStatic
    fun directColor3f(red: Float, green: Float, blue: Float) = color4f(red, green, blue, 1f)

    @JvmStatic
    fun color4f(red: Float, green: Float, blue: Float, alpha: Float) {}

    @JvmStatic
    fun enableDepth() {}

    @JvmStatic
    fun disableDepth() {}

    @JvmStatic
    fun depthFunc(func: Int) {}
}
