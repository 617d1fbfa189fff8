/*
 * Loads the bundled TTF through CustomFontProvider and checks its measurements. Widths add up
 * across split strings and scale linearly with size. Characters outside the atlas are measured as
 * '?'. Drawing goes through textures that the game's texture manager holds.
 */
package gg.fenredex.mod.client.gui

import gg.brivodor.universal.UGraphics
import gg.brivodor.universal.UMatrixStack
import java.awt.Color
import net.minecraft.class_310
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Test

class CustomFontProviderTest {

    @Test
    fun `the bundled font measures and draws text from a glyph atlas that the texture manager holds`() {
        val font = CustomFontProvider("/assets/mantle/fonts/BAHNSCHRIFT 1.TTF").apply { preInitialize() }

        assertEquals(font.getStringWidth("Man", 16f) + font.getStringWidth("tle", 16f), font.getStringWidth("Mantle", 16f), 0.001f)
        // Doubling the size from 8 to 16 doubles the width, within 0.001.
        assertEquals(2 * font.getStringWidth("M", 8f), font.getStringWidth("M", 16f), 0.001f)
        // Characters past the atlas are measured as '?'.
        assertEquals(font.getStringWidth("?", 16f), font.getStringWidth("é", 16f))

        val before = UGraphics.textureDrawCount
        font.drawString(UMatrixStack(), "Hi", Color.WHITE, 0f, 0f, 16f, 1f, shadow = true)
        // Two characters drawn with shadow give 4 texture draws, two per glyph.
        assertEquals(4, UGraphics.textureDrawCount - before)
        assertNotNull(class_310.method_1551().method_1531().method_4619(UGraphics.lastTextureDraw!!.texture))
    }
}
