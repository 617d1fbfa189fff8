/*
 * Draws a price tag: a background block sized to hold a gem icon and the price number, placed side
 * by side inside this container. The icon sits 3 pixels from the left and the text follows 3
 * pixels after it, both centred vertically.
 */
package gg.fenredex.mod.client.gui.components.store

import gg.brivodor.elementa.components.UIBlock
import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.components.UIText
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.ChildBasedMaxSizeConstraint
import gg.brivodor.elementa.constraints.ChildBasedSizeConstraint
import gg.brivodor.elementa.constraints.SiblingConstraint
import gg.brivodor.elementa.dsl.*
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.gui.components.icons.GemIconComponent

class StorePurchaseButtonComponent(private val price: Int): UIContainer() {

    /**
     * Sized from its two children plus 3 pixels, so the block widens with the number of digits in
     * the price.
     */
    private val background by UIBlock().constrain {
        width = ChildBasedSizeConstraint(2f) + 3.pixels
        height = ChildBasedMaxSizeConstraint() + 3.pixels
    } childOf this

    private val icon by GemIconComponent().constrain {
        x = 3.pixels
        y = CenterConstraint()
        width = 8.pixels
        height = 6.pixels
    } childOf background

    private val text by UIText(price.toString(), false).constrain {
        x = SiblingConstraint(3f)
        y = CenterConstraint()
        fontProvider = Mantle.bahnschriftFontProvider
    } childOf background


}
