/*
 * Wraps an Elementa Window holding one right-aligned column, and passes drawing, clicks and
 * releases to that window, which dispatches them to the notification components in the column.
 */
package gg.fenredex.mod.client.notifications

import gg.brivodor.elementa.ElementaVersion
import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.components.Window
import gg.brivodor.elementa.dsl.childOf
import gg.brivodor.elementa.dsl.constrain
import gg.brivodor.elementa.dsl.minus
import gg.brivodor.elementa.dsl.percent
import gg.brivodor.elementa.dsl.pixels
import gg.brivodor.universal.UMatrixStack

/**
 * The window notifications are drawn in, over every screen and in game.
 */
class NotificationOverlay {
    val window = Window(ElementaVersion.V5)

    /**
     * Notifications stack downwards in this column at the top right; each one starts just past
     * its right edge and slides into it.
     */
    val container = UIContainer().constrain {
        x = 5.pixels(alignOpposite = true)
        y = 5.pixels()
        width = NotificationComponent.WIDTH.pixels()
        // With 5 px margins at the top and bottom, the column spans the window height minus 10 px.
        height = 100.percent() - 10.pixels()
    } childOf window

    fun render(matrixStack: UMatrixStack) {
        // Must be called every frame; the manager does so on each render tick.
        window.draw(matrixStack)
    }

    fun mouseClick(mouseX: Double, mouseY: Double, button: Int) {
        window.mouseClick(mouseX, mouseY, button)
    }

    fun mouseRelease() {
        window.mouseRelease()
    }
}
