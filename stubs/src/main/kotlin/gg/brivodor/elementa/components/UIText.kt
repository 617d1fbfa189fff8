// Stand-in for the UI library's one-line text (gg.brivodor.elementa.components.UIText).
package gg.brivodor.elementa.components

import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.constraints.SizeConstraint
import gg.brivodor.universal.UMatrixStack
import java.awt.Color

/**
 * One line of text, sized by its font provider at [POINT_SIZE] unless constrained otherwise, drawn through
 * that font provider in its colour.
 */
open class UIText(
    private var text: String = "",
    val shadow: Boolean = true,
    val shadowColor: Color? = null
) : UIComponent() {
    init {
        constraints.width = TextSize
        constraints.height = TextSize
    }

    fun getText() = text

    fun setText(text: String) = apply { this.text = text }

    override fun draw(matrixStack: UMatrixStack) {
        beforeDraw(matrixStack)
        if (text.isNotEmpty()) {
            // The scale is always 1 here; the library scales the text by the component's
            // text-scale constraint.
            getFontProvider().drawString(matrixStack, text, getColor(), getLeft(), getTop(), POINT_SIZE, 1f, shadow, shadowColor)
        }
        super.draw(matrixStack)
    }

    /** The text's own size in its font. */
    private object TextSize : SizeConstraint {
        override fun getWidth(component: UIComponent) =
            (component as UIText).let { it.getFontProvider().getStringWidth(it.text, POINT_SIZE) }

        override fun getHeight(component: UIComponent) =
            (component as UIText).let { it.getFontProvider().getStringHeight(it.text, POINT_SIZE) }
    }

    companion object {
        const val POINT_SIZE = 10f
    }
}
