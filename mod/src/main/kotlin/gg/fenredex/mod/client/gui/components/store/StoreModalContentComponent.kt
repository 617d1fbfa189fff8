/*
 * Extends the modal panel with a 320 px column and appends the weekly offers component beneath the
 * title bar.
 */
package gg.fenredex.mod.client.gui.components.store

import gg.brivodor.elementa.constraints.ChildBasedSizeConstraint
import gg.brivodor.elementa.constraints.SiblingConstraint
import gg.brivodor.elementa.dsl.childOf
import gg.brivodor.elementa.dsl.constrain
import gg.brivodor.elementa.dsl.percent
import gg.brivodor.elementa.dsl.provideDelegate
import gg.fenredex.mod.client.gui.components.interactions.modal.ModalComponent
import gg.fenredex.mod.client.gui.components.interactions.modal.ModalPanelComponent

/**
 * The store panel inside [modal]: a title bar with a close button above this week's offers.
 */
class StoreModalContentComponent(modal: ModalComponent) : ModalPanelComponent(modal, "Store", WIDTH) {
    private val weeklyContent by StoreWeeklyContentComponent().constrain {
        // Stacks directly below the 30 px title bar, so the column ends up 30 px plus the height
        // of the offers content.
        y = SiblingConstraint()
        width = 100.percent()
        height = ChildBasedSizeConstraint()
    } childOf column

    companion object {
        const val WIDTH = 320
    }
}
