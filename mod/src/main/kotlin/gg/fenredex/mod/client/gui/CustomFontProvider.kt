/*
 * Renders text with a TrueType font loaded from the mod's resources. preInitialize must run before
 * any measuring or drawing, because glyphMap is lateinit and only preInitialize builds it. Each
 * method then scales glyph sizes measured at FONT_SIZE to the requested point size.
 */
package gg.fenredex.mod.client.gui

import gg.brivodor.elementa.font.FontProvider
import gg.brivodor.universal.UGraphics
import gg.brivodor.universal.UMatrixStack
import java.awt.Color
import java.awt.Font

/**
 * Draws text with a bundled TrueType font, through a [GlyphMap] of the printable ASCII characters.
 */
class CustomFontProvider(private val path: String) : FontProvider {
    private lateinit var glyphMap: GlyphMap

    fun preInitialize() {
        // The path resolves against this class, so a path without a leading slash is relative to
        // its package.
        val stream = checkNotNull(CustomFontProvider::class.java.getResourceAsStream(path)) { "Font $path is not bundled" }
        val font = stream.use { Font.createFont(Font.TRUETYPE_FONT, it) }.deriveFont(FONT_SIZE)
        // glyphOf treats the end as exclusive, so the mapped characters run from ' ' through '~'.
        glyphMap = GlyphMap(font, ' ', 127.toChar())
    }

    /** Characters outside the map are drawn as '?'. */
    private fun glyphOf(c: Char): Glyph = glyphMap.getGlyph(if (c in glyphMap.start until glyphMap.end) c else '?')

    /**
     * Widths are measured at FONT_SIZE and then scaled: a 20-wide string at point size 16 gives 20
     * × 16 / 32 = 10.
     */
    override fun getStringWidth(string: String, pointSize: Float): Float =
        string.sumOf { glyphOf(it).width } * pointSize / FONT_SIZE

    /**
     * The tallest glyph sets the height; an empty string gives 0.
     */
    override fun getStringHeight(string: String, pointSize: Float): Float =
        (string.maxOfOrNull { glyphOf(it).height } ?: 0) * pointSize / FONT_SIZE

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
    ) {
        // One factor converts atlas pixels to screen units: point size 8 at scale 2 gives 16 / 32
        // = 0.5.
        val factor = originalPointSize * scale / FONT_SIZE
        var currentX = x
        for (c in string) {
            val glyph = glyphOf(c)
            val width = glyph.width * factor
            // The shadow is the same glyph one scaled pixel down and right, drawn first.
            val layers = if (shadow) listOf(factor to (shadowColor ?: Color(0, 0, 0, color.alpha)), 0f to color) else listOf(0f to color)
            for ((offset, layerColor) in layers) {
                // The UVs are the glyph's atlas rectangle divided by the atlas size, giving
                // coordinates from 0 to 1.
                UGraphics.drawTexture(matrixStack, glyph.texture, currentX + offset, y + offset, width, glyph.height * factor,
                    glyph.u.toFloat() / glyphMap.width, glyph.v.toFloat() / glyphMap.height,
                    (glyph.u + glyph.width).toFloat() / glyphMap.width, (glyph.v + glyph.height).toFloat() / glyphMap.height,
                    layerColor)
            }
            // The pen advances by the scaled glyph width alone; no spacing or kerning is added.
            currentX += width
        }
    }

    companion object {
        /** The size the glyph atlas is drawn at; other point sizes scale from it. */
        private const val FONT_SIZE = 32f
    }
}
