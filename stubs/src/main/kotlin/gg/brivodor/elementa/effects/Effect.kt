// Stand-in for the UI library's draw effects (gg.brivodor.elementa.effects.Effect).
package gg.brivodor.elementa.effects

import gg.brivodor.elementa.UIComponent
import gg.brivodor.universal.UMatrixStack

/**
 * Runs around the drawing of the component it is enabled on:
 * [beforeDraw] before the component and its children, [afterDraw] after them.
 */
abstract class Effect {
    lateinit var boundComponent: UIComponent

    /** Hook: does nothing unless overridden. */
    open fun beforeDraw(matrixStack: UMatrixStack) {}

    /** Hook: does nothing unless overridden. */
    open fun afterDraw(matrixStack: UMatrixStack) {}
}
