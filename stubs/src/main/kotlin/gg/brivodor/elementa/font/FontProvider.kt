// Stand-in for the UI library's font interface (gg.brivodor.elementa.font.FontProvider) and its default font.
package gg.brivodor.elementa.font

import gg.brivodor.universal.UMatrixStack
import java.awt.Color

interface FontProvider {
    fun getStringWidth(string: String, pointSize: Float): Float

    fun getStringHeight(string: String, pointSize: Float): Float

    fun drawString(
        matrixStack: UMatrixStack,
        string: String,
        color: Color,
        x: Float,
        y: Float,
        originalPointSize: Float,
        scale: Float,
        shadow: Boolean = true,
        shadowColor: Color? = null
    )
}

/**
 * The font a text uses when none is set: fixed-width glyphs 0.6 point sizes wide and one point size tall.
 * It has no renderer.
 */
object PlainFontProvider : FontProvider {
    override fun getStringWidth(string: String, pointSize: Float) = string.length * pointSize * 0.6f

    override fun getStringHeight(string: String, pointSize: Float) = if (string.isEmpty()) 0f else pointSize

    override fun drawString(
        matrixStack: UMatrixStack,
        string: String,
        color: Color,
        x: Float,
        y: Float,
        originalPointSize: Float,
        scale: Float,
        shadow: Boolean,
        shadowColor: Color?
    ) {}
}
