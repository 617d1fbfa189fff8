/*
 * Fills its parent with a translucent block. show and close only toggle whether it is drawn, so
 * its children and their state persist between openings.
 */
package gg.fenredex.mod.client.gui.components.interactions.modal

import gg.brivodor.elementa.components.UIBlock
import gg.brivodor.elementa.dsl.constrain
import gg.brivodor.elementa.dsl.percent
import gg.brivodor.elementa.dsl.toConstraint
import java.awt.Color

/**
 * Dims the whole window behind its content; a click on the dimmed part closes it.
 */
class ModalComponent : UIBlock() {
    init {
        constrain {
            width = 100.percent()
            height = 100.percent()
            // Alpha 150 of 255 makes the backdrop about 59 % opaque.
            color = BACKDROP.toConstraint()
        }

        onMouseClick {
            // Clicks inside the content bubble up here too; only the backdrop itself closes.
            if (it.target == this) close()
        }
    }

    /**
     * The extensions add the modal last, so it is drawn over everything else in their window.
     */
    fun show() {
        // Passing true unhides it instantly, with no fade.
        unhide(true)
    }

    /**
     * Hides the modal, as a click on the backdrop or a close button does.
     */
    fun close() {
        hide(instantly = true)
    }

    companion object {
        private val BACKDROP = Color(0, 0, 0, 150)
    }
}
