/*
 * A plain container that draws a single gear icon, 15 by 15 pixels, centred within whatever bounds
 * the container is given; it sets no size of its own here.
 */
package gg.fenredex.mod.client.gui.components.settings

import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.dsl.childOf
import gg.brivodor.elementa.dsl.constrain
import gg.brivodor.elementa.dsl.pixels
import gg.fenredex.mod.client.gui.components.GearIconComponent

class SettingsButtonComponent: UIContainer() {
    private val settingsIcon by GearIconComponent().constrain {
        x = CenterConstraint()
        y = CenterConstraint()
        width = 15.pixels()
        height = 15.pixels()
    } childOf this
}
