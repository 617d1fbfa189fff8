/*
 * Rasterizes one font's characters, from start up to but excluding end, into a single image atlas
 * drawn in white. It registers that atlas as a client texture and hands out Glyph records that
 * place each character in it. Generation is lazy: the first getGlyph miss lays out, draws and
 * uploads every character under a random location chosen per instance. free drops that texture and
 * the cache, so a later getGlyph rebuilds the atlas under the same location. exists only reads the
 * cache and reports false before generation.
 */
package gg.fenredex.mod.client.gui

import gg.brivodor.universal.UGraphics
import gg.brivodor.universal.UMinecraft
import gg.fenredex.mod.MantleConstants
import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.font.FontRenderContext
import java.awt.geom.AffineTransform
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.sqrt
import net.minecraft.client.renderer.texture.ITextureObject
import net.minecraft.util.ResourceLocation

class GlyphMap(val font: Font, val start: Char, val end: Char) {
    private val glyphs: MutableMap<Char, Glyph> = LinkedHashMap()
    private var generated = false

    private val transform = AffineTransform()
    private val initialFontRenderCtx = FontRenderContext(transform, true, false)

    var width: Int = 0
        private set
    var height: Int = 0
        private set

    /**
     * The path is fonts/ plus 16 random characters from nameChars, so each instance normally gets
     * its own texture location.
     */
    private val texture: ResourceLocation = ResourceLocation(
        "mantlegg",
        "fonts/" + with(StringBuilder()) {
            for (i in 0 until 16) {
                append(nameChars.random())
            }
            toString()
        }
    )

    /**
     * Only a miss triggers generation; once generation has run, a character outside the range
     * throws.
     */
    fun getGlyph(c: Char): Glyph {
        var glyph = glyphs[c]
        if (glyph == null) {
            if (!generated) {
                generate()
            }
            glyph = glyphs[c] ?: throw IllegalStateException("Glyph '$c' not found")
        }
        return glyph
    }

    fun exists(c: Char) = glyphs.containsKey(c)

    /**
     * Width and height of -1 mark a freed map, and clearing generated allows the atlas to be
     * rebuilt.
     */
    fun free() {
        UMinecraft.getMinecraft().field_71446_o.func_147645_c(texture)
        glyphs.clear()
        width = -1
        height = -1
        generated = false
    }

    private fun generate() {
        if (generated) {
            return
        }
        glyphs.clear()
        val generatedGlyphs: MutableMap<Char, Glyph> = LinkedHashMap()

        // calculate dimensions
        val range = end - start - 1
        // Example: for start ' ' (32) and end 127, range is 94, so the loop covers 32..126 (95
        // glyphs), and charsPerRow is ceil(sqrt(94)) = 10 times 1.5 = 15.
        val charsPerRow = (ceil(sqrt(range.toDouble())).toInt() * 1.5).toInt()

        var x = 0
        var y = 0

        var largestX = 0
        var largestY = 0

        var currentRowLargestY = 0

        var charsInRow = 0
        for (i in 0..range) {
            val current = start + i
            val bounds = font.getStringBounds(current.toString(), initialFontRenderCtx)
            val width = ceil(bounds.width).toInt()
            val height = ceil(bounds.height).toInt()

            largestX = max(largestX, x + width)
            largestY = max(largestY, y + height)

            // Wrapping is checked before placement, so each row holds charsPerRow glyphs and rows
            // step down by the previous row's tallest glyph plus padding.
            if (charsInRow >= charsPerRow) {
                x = 0
                y += currentRowLargestY + GLYPH_PADDING
                charsInRow = 0
                currentRowLargestY = 0
            }
            currentRowLargestY = max(currentRowLargestY, height)
            generatedGlyphs[current] = Glyph(x, y, width, height, texture, this@GlyphMap)
            x += width + GLYPH_PADDING
            charsInRow++
        }

        // create glyph map
        val image = BufferedImage(max(largestX + GLYPH_PADDING, 1), max(largestY + GLYPH_PADDING, 1), BufferedImage.TYPE_INT_ARGB)

        // The atlas is at least 1x1 even when the layout is empty.
        this.width = image.width
        this.height = image.height

        val graphics = image.createGraphics()

        graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF)
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF)
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)

        graphics.font = font
        graphics.color = MantlePalette.TRANSPARENT
        graphics.fillRect(0, 0, image.width, image.height)
        graphics.color = Color.WHITE

        for ((char, glyph) in generatedGlyphs) {
            val metrics = graphics.fontMetrics

            // drawString takes a baseline y, so adding the ascent puts the character's top at the
            // glyph's v.
            graphics.drawString(char.toString(), glyph.u, glyph.v + metrics.ascent)

            glyphs[char] = glyph
        }


        if (debugMode) {
            createDebugImage(image)
        }

        val client = UMinecraft.getMinecraft()
        // Uploads the atlas under this instance's location; generated is set only after the
        // texture is registered.
        client.field_71446_o.func_110579_a(texture, UGraphics.getTexture(image) as ITextureObject)

        generated = true
    }

    private fun createDebugImage(image: BufferedImage) {
        // Debug output goes to the mod directory's Fonts folder, named by the start and end
        // character codes and the font name.
        val filename = "glyphs ${start.code}_${end.code} (${font.fontName}).png"
        val file = File(MantleConstants.modDirectory, "Fonts").resolve(filename)
        if (!file.parentFile.exists()) {
            if (!file.parentFile.mkdirs()) {
                throw IllegalStateException("Failed to create parent directories for file $filename")
            }
        }
        ImageIO.write(image, "png", file)
    }

    companion object {
        /**
         * Evaluated once: true when the mod's debug flag is on or the mantle.debug.fonts property
         * is set to true.
         */
        private val debugMode = MantleConstants.debugMode ||
                System.getProperty("mantle.debug.fonts", "false").toBoolean()

        private const val GLYPH_PADDING = 5
        private val nameChars =
            run {
                "0123456789abcdefghijklmnopqrstuvwxyz_-".toCharArray()
            }
    }


}
