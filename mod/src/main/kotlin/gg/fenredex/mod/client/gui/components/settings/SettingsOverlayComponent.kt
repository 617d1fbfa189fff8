/*
 * A full-size overlay holding a centred settings panel that takes 40% of each dimension, with a
 * navigation strip along the panel's left quarter that fills its height. setToggleState shows or
 * hides the whole overlay and switches the panel's floating state together with it.
 */
package gg.fenredex.mod.client.gui.components.settings

import gg.brivodor.elementa.components.UIBlock
import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.FillConstraint
import gg.brivodor.elementa.constraints.RelativeConstraint
import gg.brivodor.elementa.dsl.childOf
import gg.brivodor.elementa.dsl.constrain
import gg.brivodor.elementa.dsl.percent
import gg.brivodor.elementa.dsl.toConstraint
import gg.fenredex.mod.client.gui.MantlePalette

class SettingsOverlayComponent: UIContainer() {

    private val background by UIBlock().constrain {
        x = CenterConstraint()
        y = CenterConstraint()
        width = 40.percent()
        height = 40.percent()
        color = MantlePalette.background.toConstraint()
    } childOf this

    private val nav by UIBlock().constrain {
        width = 25.percent()
        height = FillConstraint()
        color = MantlePalette.nav.toConstraint()
    } childOf background

    init {
        constrain {
            width = RelativeConstraint()
            height = RelativeConstraint()
        }
    }

    /**
     * Unhides before making the panel float, and clears floating before hiding, so the panel
     * floats only while the overlay is visible.
     */
    fun setToggleState(state: Boolean) {
        if (state) {
            unhide(true)
            background.setFloating(true)
        } else {
            background.setFloating(false)
            hide(true)
        }
    }
}
