// Stand-in for the UI library's graphics helpers (gg.brivodor.universal.UGraphics); plain: it holds the GL state it is given.
package gg.brivodor.universal

import net.minecraft.class_1011
import net.minecraft.class_1043
import net.minecraft.class_2960
import java.awt.Color
import java.awt.image.BufferedImage

object UGraphics {
    /** The current colour (red, green, blue, alpha in 0..1). */
    @JvmStatic
    val color = floatArrayOf(1f, 1f, 1f, 1f)

    @JvmStatic
    var depthEnabled = false
        private set

    /** The depth comparison (GL constant, 515 = GL_LEQUAL). */
    @JvmStatic
    var depthFunction = 513
        private set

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

    /** One textured quad as [drawTexture] was asked to draw it; glId is -1 for a texture not registered. */
    data class TextureDraw(
        val texture: class_2960, val glId: Int,
        val x: Float, val y: Float, val width: Float, val height: Float,
        val u0: Float, val v0: Float, val u1: Float, val v1: Float,
        val color: Color
    )

    /** The last quad [drawTexture] drew, and how many it has drawn. */
    @JvmStatic
    var lastTextureDraw: TextureDraw? = null
        private set

    @JvmStatic
    var textureDrawCount = 0L
        private set

    /**
     * Draws the part (u0, v0)..(u1, v1) of the registered [texture] over the rectangle at ([x], [y]) sized
     * [width] x [height], tinted [color]. The stand-in has no renderer: it binds the texture and keeps the draw.
     */
    @JvmStatic
    fun drawTexture(
        matrixStack: UMatrixStack, texture: class_2960,
        x: Float, y: Float, width: Float, height: Float,
        u0: Float, v0: Float, u1: Float, v1: Float,
        color: Color
    ) {
        val glId = UMinecraft.getMinecraft().method_1531().method_4619(texture)?.method_4624() ?: -1
        lastTextureDraw = TextureDraw(texture, glId, x, y, width, height, u0, v0, u1, v1, color)
        textureDrawCount++
    }

    @JvmStatic
    fun directColor3f(red: Float, green: Float, blue: Float) = color4f(red, green, blue, 1f)

    @JvmStatic
    fun color4f(red: Float, green: Float, blue: Float, alpha: Float) {
        color[0] = red
        color[1] = green
        color[2] = blue
        color[3] = alpha
    }

    @JvmStatic
    fun enableDepth() {
        depthEnabled = true
    }

    @JvmStatic
    fun disableDepth() {
        depthEnabled = false
    }

    @JvmStatic
    fun depthFunc(func: Int) {
        depthFunction = func
    }
}
