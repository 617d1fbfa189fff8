// Stand-in for the UI library's wrapping text (gg.brivodor.elementa.components.UIWrappedText).
package gg.brivodor.elementa.components

import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.constraints.HeightConstraint
import gg.brivodor.elementa.constraints.WidthConstraint
import gg.brivodor.universal.UMatrixStack
import java.awt.Color

/**
 * Text broken into lines at word gaps so each fits the component's width (a word longer than the width
 * keeps a line of its own). Unless constrained, it is as wide as the unbroken text; its height is the
 * lines' height.
 */
open class UIWrappedText(
    private var text: String = "",
    val shadow: Boolean = true,
    val shadowColor: Color? = null
) : UIComponent() {
    init {
        constraints.width = TextWidth
        constraints.height = LinesHeight
    }

    fun getText() = text

    fun setText(text: String) = apply { this.text = text }

    /** The text as it is broken for the current width. */
    private fun getLines(): List<String> {
        val font = getFontProvider()
        val maxWidth = getWidth()
        val lines = mutableListOf<String>()
        for (paragraph in text.split('\n')) {
            var line = ""
            for (word in paragraph.split(' ')) {
                val candidate = if (line.isEmpty()) word else "$line $word"
                if (line.isNotEmpty() && font.getStringWidth(candidate, UIText.POINT_SIZE) > maxWidth) {
                    lines += line
                    line = word
                } else {
                    line = candidate
                }
            }
            lines += line
        }
        return lines
    }

    override fun draw(matrixStack: UMatrixStack) {
        beforeDraw(matrixStack)
        val font = getFontProvider()
        var y = getTop()
        for (line in getLines()) {
            // Each line is drawn at scale 1 whatever the component's constraints, unlike the
            // library, which applies the text scale.
            font.drawString(matrixStack, line, getColor(), getLeft(), y, UIText.POINT_SIZE, 1f, shadow, shadowColor)
            y += lineHeight()
        }
        super.draw(matrixStack)
    }

    private fun lineHeight() = getFontProvider().getStringHeight("A", UIText.POINT_SIZE)

    private object TextWidth : WidthConstraint {
        override fun getWidth(component: UIComponent) =
            (component as UIWrappedText).let { it.getFontProvider().getStringWidth(it.text, UIText.POINT_SIZE) }
    }

    private object LinesHeight : HeightConstraint {
        override fun getHeight(component: UIComponent) =
            (component as UIWrappedText).let { if (it.text.isEmpty()) 0f else it.getLines().size * it.lineHeight() }
    }
}
