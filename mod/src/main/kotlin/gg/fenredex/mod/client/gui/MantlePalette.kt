/*
 * Holds fixed RGB values; TRANSPARENT has zero alpha and, through @JvmField, is a plain static
 * field for Java callers.
 */
package gg.fenredex.mod.client.gui

import java.awt.Color

/**
 * The colours every Mantle component is drawn in.
 */
object MantlePalette {
    val primary = Color(0x3FB8AF)
    val background = Color(0x16171B)
    val highlight = Color(0x2A2C33)
    val stroke = Color(0x8A8D96)
    val nav = Color(0x1D1F24)

    @JvmField
    val TRANSPARENT = Color(0, 0, 0, 0)
}
