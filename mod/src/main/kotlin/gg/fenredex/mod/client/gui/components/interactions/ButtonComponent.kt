/*
 * Wraps children in a background block whose width is the summed child width plus 16 px and whose
 * height is the tallest child plus 10 px. Its colour animates between background and highlight as
 * the mouse enters and leaves.
 */
package gg.fenredex.mod.client.gui.components.interactions

import gg.brivodor.elementa.components.UIBlock
import gg.brivodor.elementa.constraints.ChildBasedMaxSizeConstraint
import gg.brivodor.elementa.constraints.ChildBasedSizeConstraint
import gg.brivodor.elementa.constraints.animation.Animations
import gg.brivodor.elementa.dsl.animate
import gg.brivodor.elementa.dsl.constrain
import gg.brivodor.elementa.dsl.pixels
import gg.brivodor.elementa.dsl.plus
import gg.brivodor.elementa.dsl.toConstraint
import gg.fenredex.mod.client.gui.MantlePalette

/**
 * A padded block around its content that lights up while hovered; callers add the click.
 */
class ButtonComponent : UIBlock() {
    init {
        constrain {
            width = ChildBasedSizeConstraint() + 16.pixels()
            height = ChildBasedMaxSizeConstraint() + 10.pixels()
            color = MantlePalette.background.toConstraint()
        }

        // Each event starts a fresh 0.25 s animation from the current colour, so leaving mid-fade
        // reverses smoothly instead of jumping.
        onMouseEnter {
            animate { setColorAnimation(Animations.OUT_EXP, HOVER_DURATION, MantlePalette.highlight.toConstraint()) }
        }.onMouseLeave {
            animate { setColorAnimation(Animations.OUT_EXP, HOVER_DURATION, MantlePalette.background.toConstraint()) }
        }
    }

    companion object {
        const val HOVER_DURATION = 0.25f
    }
}
