// Stand-in for the UI library's filled rectangle (gg.brivodor.elementa.components.UIBlock).
package gg.brivodor.elementa.components

import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.constraints.ConstantColorConstraint
import gg.brivodor.universal.UMatrixStack
import java.awt.Color

/**
 * A rectangle of its colour (white unless given or constrained). The stand-in has no renderer: drawing
 * draws the children.
 */
open class UIBlock @JvmOverloads constructor(color: Color? = null) : UIComponent() {
    init {
        if (color != null) constraints.color = ConstantColorConstraint(color)
    }

    override fun draw(matrixStack: UMatrixStack) {
        beforeDraw(matrixStack)
        super.draw(matrixStack)
    }
}
