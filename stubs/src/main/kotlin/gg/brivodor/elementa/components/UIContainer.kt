// Stand-in for the UI library's invisible grouping component (gg.brivodor.elementa.components.UIContainer).
package gg.brivodor.elementa.components

import gg.brivodor.elementa.UIComponent
import gg.brivodor.universal.UMatrixStack

/** Draws nothing itself; holds and lays out its children. */
open class UIContainer : UIComponent() {
    override fun draw(matrixStack: UMatrixStack) {
        beforeDraw(matrixStack)
        super.draw(matrixStack)
    }
}
