/*
 * Builds a background-coloured block around one fixed-width column whose first child is a 30 px
 * title bar. The bar holds the title text at the left and a close icon at the right. Subclasses
 * append their own rows to column, stacking them below the bar with SiblingConstraint, and may put
 * extra items in titleBar. A left click on the icon calls close on the owning modal, which hides
 * the whole backdrop, not just this panel.
 */
package gg.fenredex.mod.client.gui.components.interactions.modal

import gg.brivodor.elementa.components.UIBlock
import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.components.UIText
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.ChildBasedSizeConstraint
import gg.brivodor.elementa.dsl.childOf
import gg.brivodor.elementa.dsl.constrain
import gg.brivodor.elementa.dsl.percent
import gg.brivodor.elementa.dsl.pixels
import gg.brivodor.elementa.dsl.provideDelegate
import gg.brivodor.elementa.dsl.toConstraint
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.gui.MantlePalette
import gg.fenredex.mod.client.gui.components.CloseIconComponent

/**
 * A panel inside [modal], [panelWidth] wide: a title bar with [title] and a close button, above what
 * the panel adds to [column].
 */
open class ModalPanelComponent(private val modal: ModalComponent, title: String, panelWidth: Int) : UIBlock() {
    // The panel is sized by its children, so this one column of the fixed width holds the rest.
    protected val column by UIContainer().constrain {
        width = panelWidth.pixels()
        // The height is the sum of the children's heights, so it grows as subclasses add rows.
        height = ChildBasedSizeConstraint()
    } childOf this

    protected val titleBar by UIContainer().constrain {
        width = 100.percent()
        height = 30.pixels()
    } childOf column

    private val titleText by UIText(title).constrain {
        x = 12.pixels()
        y = CenterConstraint()
        fontProvider = Mantle.bahnschriftFontProvider
    } childOf titleBar

    private val closeButton by CloseIconComponent().constrain {
        // Sits 12 px in from the right edge; subclasses placing items in titleBar must keep clear
        // of it.
        x = 12.pixels(alignOpposite = true)
        y = CenterConstraint()
        width = 6.pixels()
        height = 6.pixels()
    } childOf titleBar

    init {
        constrain {
            color = MantlePalette.background.toConstraint()
        }

        closeButton.onMouseClick {
            if (it.mouseButton == 0) modal.close()
        }
    }
}
