package gg.fenredex.mod.client.gui

import net.minecraft.class_2960

/**
 * One character's box, in pixels, on the atlas [texture] that [owner] generated.
 */
class Glyph(
    val u: Int,
    val v: Int,
    val width: Int,
    val height: Int,
    val texture: class_2960,
    val owner: GlyphMap
)
