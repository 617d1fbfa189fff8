package gg.fenredex.mod.client.gui.components.store

import gg.brivodor.elementa.components.UIBlock
import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.components.UIText
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.ChildBasedSizeConstraint
import gg.brivodor.elementa.constraints.SiblingConstraint
import gg.brivodor.elementa.dsl.childOf
import gg.brivodor.elementa.dsl.constrain
import gg.brivodor.elementa.dsl.percent
import gg.brivodor.elementa.dsl.pixels
import gg.brivodor.elementa.dsl.provideDelegate
import gg.brivodor.elementa.dsl.toConstraint
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.gui.MantlePalette
import gg.fenredex.mod.client.gui.components.CloseIconComponent
import gg.fenredex.mod.client.gui.components.interactions.modal.ModalComponent

/**
 * The store panel inside [modal]: a title bar with a close button above this week's offers.
 */
class StoreModalContentComponent(private val modal: ModalComponent) : UIBlock() {
    // The panel is sized by its children, so this one column of the fixed width holds the rest.
    private val column by UIContainer().constrain {
        width = WIDTH.pixels()
        height = ChildBasedSizeConstraint()
    } childOf this

    private val titleBar by UIContainer().constrain {
        width = 100.percent()
        height = 30.pixels()
    } childOf column

    private val title by UIText("Store").constrain {
        x = 12.pixels()
        y = CenterConstraint()
        fontProvider = Mantle.bahnschriftFontProvider
    } childOf titleBar

    private val closeButton by CloseIconComponent().constrain {
        x = 12.pixels(alignOpposite = true)
        y = CenterConstraint()
        width = 6.pixels()
        height = 6.pixels()
    } childOf titleBar

    private val weeklyContent by StoreWeeklyContentComponent().constrain {
        y = SiblingConstraint()
        width = 100.percent()
        height = ChildBasedSizeConstraint()
    } childOf column

    init {
        constrain {
            color = MantlePalette.background.toConstraint()
        }

        closeButton.onMouseClick {
            if (it.mouseButton == 0) modal.close()
        }
    }

    companion object {
        const val WIDTH = 320
    }
}
