package gg.fenredex.mod.client.events

import net.minecraft.client.gui.GuiScreen

/**
 * screen is null for mouse input posted outside a GUI screen.
 */
data class MouseInputEvent(
    val screen: GuiScreen?,
    val button: Int,
    val action: MouseAction,
    val x: Double,
    val y: Double
) {
    /**
     * Listeners set this to stop the open GUI from handling the click; the non-screen path never
     * reads it.
     */
    var isCancelled = false
}
