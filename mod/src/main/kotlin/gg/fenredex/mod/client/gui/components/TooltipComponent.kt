/*
 * Builds a horizontal pair of blocks in the background colour: a narrow pointer strip and a padded
 * bubble around wrapped text of fixed width. The constructor chooses the pointer's side by the
 * order in which it adds the children. setText later replaces the text, and the bubble's height
 * follows it.
 */
package gg.fenredex.mod.client.gui.components

import gg.brivodor.elementa.components.UIBlock
import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.components.UIWrappedText
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.ChildBasedMaxSizeConstraint
import gg.brivodor.elementa.constraints.ChildBasedSizeConstraint
import gg.brivodor.elementa.constraints.SiblingConstraint
import gg.brivodor.elementa.dsl.childOf
import gg.brivodor.elementa.dsl.constrain
import gg.brivodor.elementa.dsl.pixels
import gg.brivodor.elementa.dsl.plus
import gg.brivodor.elementa.dsl.provideDelegate
import gg.brivodor.elementa.dsl.toConstraint
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.gui.MantlePalette

/**
 * A text bubble whose pointer sits on the [direction] side, towards what it describes.
 */
class TooltipComponent(direction: TooltipDirection) : UIContainer() {
    enum class TooltipDirection {
        LEFT,
        RIGHT
    }

    private val pointer = UIBlock().constrain {
        y = CenterConstraint()
        width = POINTER_SIZE.pixels()
        // A 4 × 8 px rectangle, centred vertically against the taller bubble.
        height = (POINTER_SIZE * 2).pixels()
        color = MantlePalette.background.toConstraint()
    }

    private val bubble = UIBlock().constrain {
        // Adds 6 px padding on each side of the 140 px text, so the bubble is 152 px wide and the
        // whole tooltip 156 px with the pointer.
        width = ChildBasedSizeConstraint() + 12.pixels()
        height = ChildBasedSizeConstraint() + 12.pixels()
        color = MantlePalette.background.toConstraint()
    }

    private val text by UIWrappedText("").constrain {
        x = 6.pixels()
        y = 6.pixels()
        width = TEXT_WIDTH.pixels()
        fontProvider = Mantle.bahnschriftFontProvider
    } childOf bubble

    init {
        constrain {
            // The container is as wide as pointer plus bubble, as tall as the taller of the two,
            // and centred in its parent.
            y = CenterConstraint()
            width = ChildBasedSizeConstraint()
            height = ChildBasedMaxSizeConstraint()
        }

        // Laid out left to right, so the pointer comes first when it points left.
        if (direction == TooltipDirection.LEFT) {
            pointer childOf this
            bubble.constrain { x = SiblingConstraint() } childOf this
        } else {
            bubble childOf this
            pointer.constrain { x = SiblingConstraint() } childOf this
        }
    }

    /**
     * Only the text changes; the width stays at TEXT_WIDTH, so long text wraps onto more lines.
     */
    fun setText(text: String) {
        this.text.setText(text)
    }

    companion object {
        const val POINTER_SIZE = 4
        const val TEXT_WIDTH = 140
    }
}
