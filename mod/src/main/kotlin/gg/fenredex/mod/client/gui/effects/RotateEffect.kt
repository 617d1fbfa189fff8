/*
 * An effect that rotates its bound component by a fixed angle about the component's centre;
 * beforeDraw pushes the matrix stack and rotates, and afterDraw pops it.
 */
package gg.fenredex.mod.client.gui.effects

import gg.brivodor.elementa.effects.Effect
import gg.brivodor.universal.UMatrixStack

class RotateEffect(
    private val angle: Float
): Effect() {

    override fun beforeDraw(stack: UMatrixStack) {
        stack.push()

        // The midpoint between the edges: left 10 and right 30 give x = 10 + 20 / 2 = 20.
        val x = boundComponent.getLeft() + (boundComponent.getRight() - boundComponent.getLeft()) / 2
        val y = boundComponent.getTop() + (boundComponent.getBottom() - boundComponent.getTop()) / 2
        // Moving to the centre, rotating and moving back makes the rotation pivot on the centre.
        stack.translate(x, y, 0f)
        stack.rotate(angle, 0f, 0f, 1f)
        stack.translate(-x, -y, 0f)
    }

    override fun afterDraw(stack: UMatrixStack) {
        stack.pop()
    }

}
