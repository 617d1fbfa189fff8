/*
 * Lays out a store section: a header row with a title at the left and a notice at the right edge,
 * then a content area stacked below it. The content area's height follows its tallest child, so
 * with no children it has zero height.
 */
package gg.fenredex.mod.client.gui.components.store

import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.components.UIText
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.ChildBasedMaxSizeConstraint
import gg.brivodor.elementa.constraints.SiblingConstraint
import gg.brivodor.elementa.dsl.childOf
import gg.brivodor.elementa.dsl.constrain
import gg.brivodor.elementa.dsl.minus
import gg.brivodor.elementa.dsl.percent
import gg.brivodor.elementa.dsl.pixels
import gg.brivodor.elementa.dsl.plus
import gg.fenredex.mod.client.Mantle

class StoreWeeklyContentComponent : UIContainer() {
    private val headerContainer by UIContainer().constrain {
        x = 12.pixels
        width = 100.percent - 24.pixels
        // Adds 16 pixels to the tallest text, so centered text gets about 8 pixels above and
        // below; a 10-pixel line gives a 26-pixel header.
        height = ChildBasedMaxSizeConstraint() + 16.pixels
    } childOf this

    private val headerTitle by UIText("This week on Mantle").constrain {
        y = CenterConstraint()
        fontProvider = Mantle.bahnschriftFontProvider
    } childOf headerContainer

    private val headerNotice by UIText("View all on Mantle App").constrain {
        // The zero offset is measured from the header's right edge, so the notice ends flush with
        // it.
        x = 0.pixels(alignOpposite = true)
        y = CenterConstraint()
        fontProvider = Mantle.bahnschriftFontProvider
    } childOf headerContainer

    private val contentContainer by UIContainer().constrain {
        // Places the content directly under the previous sibling, the header, so it must be added
        // after the header.
        y = SiblingConstraint()
        width = 100.percent
        height = ChildBasedMaxSizeConstraint()
    } childOf this
}
