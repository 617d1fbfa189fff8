/*
 * Builds a texture atlas for the characters from start up to but not including end, drawn in a
 * java.awt font. The build starts on the first getGlyph lookup that misses. It measures each
 * character and packs them left to right in padded rows. It then sizes an image to fit, draws the
 * characters in white on a transparent fill, and registers the image with the Minecraft texture
 * manager. Each Glyph stores its pixel cell and the shared texture id. free unregisters that
 * texture and clears all state, so the next lookup builds the atlas again.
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
import net.minecraft.class_2960

class GlyphMap(
    val font: Font,
    val start: Char,
    val end: Char
) {
    private val glyphs: MutableMap<Char, Glyph> = LinkedHashMap()
    /**
     * Cleared by free, and checked by getGlyph and generate before they build.
     */
    private var generated = false
    private val transform: AffineTransform = AffineTransform()
    private val rendererContext: FontRenderContext = FontRenderContext(transform, true, false)
    /**
     * Created once, on first use. After free and a rebuild, the texture is registered again under
     * the same random 16-character "mantle:fonts/…" id.
     */
    private val texture: class_2960 by lazy { class_2960("mantle", "fonts/" + buildString { repeat(16) { append(nameChars.random()) } }) }

    /**
     * 0 before the first build, the padded image size after it, and -1 after free.
     */
    var width = 0
        private set
    var height = 0
        private set

    /**
     * A hit returns at once. On a miss the atlas is built, then the lookup is tried again. A
     * character outside start..end-1 throws IllegalStateException.
     */
    fun getGlyph(c: Char): Glyph {
        var result = glyphs[c]
        if (result == null) {
            if (!generated) generate()
            result = glyphs[c]
            checkNotNull(result) { "Glyph '$c' not found" }
        }
        return result
    }

    /**
     * Does not trigger a build, so it returns false for every character until getGlyph has run.
     */
    fun exists(c: Char): Boolean {
        return c in glyphs
    }

    /**
     * Resets generated, so the next getGlyph miss rebuilds the atlas.
     */
    fun free() {
        // requires gl context
        UMinecraft.getMinecraft().method_1531().method_4615(texture)
        glyphs.clear()
        width = -1
        height = -1
        generated = false
    }

    private fun generate() {
        if (generated) return
        glyphs.clear()

        // First we create the map of varying characters to their chars map
        val generatedGlyphs: MutableMap<Char, Glyph> = LinkedHashMap()
        var x = 0
        var y = 0
        var largestX = 0
        var largestY = 0
        var currentRowLargestY = 0
        var charsInRow = 0

        // With start 'a' (97) and end 'd' (100), range is 2. Characters a, b and c are placed, and
        // charsPerRow is ceil(sqrt(2)·1.5) = 3.
        val range = end - start - 1
        // Number of glyphs placed in one row
        val charsPerRow = ceil(sqrt(range.toDouble()) * 1.5).toInt()

        repeat(range + 1) { i ->
            val current = start + i

            val bounds = font.getStringBounds(current.toString(), rendererContext)
            // Bounds are rounded up so each cell fully covers its fractional glyph box.
            val width = ceil(bounds.width).toInt()
            val height = ceil(bounds.height).toInt()

            // Wrap to the next row
            if (charsInRow >= charsPerRow) {
                x = 0
                // The next row starts below the tallest glyph of the previous row, plus padding.
                y += currentRowLargestY + GLYPH_PADDING
                charsInRow = 0
                currentRowLargestY = 0
            }
            // For example, glyphs 10 and 12 wide give x values 0 and 15, so largestX ends at 27
            // and the image is 32 wide.
            largestX = max(largestX, x + width)
            largestY = max(largestY, y + height)
            currentRowLargestY = max(currentRowLargestY, height)

            generatedGlyphs[current] = Glyph(x, y, width, height, texture, this)
            x += width + GLYPH_PADDING
            charsInRow++
        }

        // Since we now know how large the texture must be, we now construct it
        val image = BufferedImage((largestX + GLYPH_PADDING).coerceAtLeast(1), (largestY + GLYPH_PADDING).coerceAtLeast(1), BufferedImage.TYPE_INT_ARGB)
        this.width = image.width
        this.height = image.height

        // Actually construct the image
        val graphics = image.createGraphics()
        graphics.font = font

        graphics.color = MantlePalette.TRANSPARENT
        graphics.fillRect(0, 0, image.width, image.height)

        graphics.color = Color.WHITE
        graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF)
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF)
        // Only text antialiasing is on, with fractional metrics off.
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)

        generatedGlyphs.forEach { (c, glyph) ->
            val metrics = graphics.fontMetrics
            // drawString takes a baseline y, so adding the ascent moves the character's top to the
            // cell's v.
            graphics.drawString(c.toString(), glyph.u, glyph.v + metrics.ascent)
            // The lookup map is filled here, in the same order the glyphs were laid out.
            glyphs[c] = glyph
        }

        if (debugMode) createDebugImage(image)

        UMinecraft.getMinecraft().method_1531().method_4616(texture, UGraphics.getTexture(image))
    }

    private fun createDebugImage(image: BufferedImage) {
        // The name holds the code point bounds and the font name, so each atlas gets its own file.
        val filename = "glyphs ${start.toInt()}_${end.toInt()} (${font.fontName}).png"
        val file = File(MantleConstants.modDirectory, "Fonts").resolve(filename)
        // Throws if the Fonts directory is missing and cannot be created.
        if (!file.parentFile.exists() && !file.parentFile.mkdirs()) throw IllegalStateException("Failed to create parent directories for file $filename")

        ImageIO.write(image, "png", file)
    }

    companion object {
        /** Debug enabled if either debug mode is enabled OR the mantle.debug.fonts property is passed to the launcher */
        private val debugMode = MantleConstants.debugMode || System.getProperty("mantle.debug.fonts", "false").toBoolean()

        /** Number of pixels reserved around each glyph. This is both used horizontally and vertically. */
        private const val GLYPH_PADDING = 5

        /** Characters used to build random texture names */
        val nameChars = "0123456789abcdefghijklmnopqrstuvwxyz_-".toCharArray()
    }
}
