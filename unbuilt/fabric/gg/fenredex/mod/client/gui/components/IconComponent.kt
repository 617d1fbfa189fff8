/*
 * A sealed base for icon elements. Each one loads the image at assetPath from a resource cache and
 * attaches it as a child that fills the container.
 */
package gg.fenredex.mod.client.gui.components

import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.components.UIImage
import gg.brivodor.elementa.constraints.FillConstraint
import gg.brivodor.elementa.constraints.InheritedColorConstraint
import gg.brivodor.elementa.dsl.childOf
import gg.brivodor.elementa.dsl.constrain
import gg.brivodor.elementa.dsl.provideDelegate

sealed class IconComponent(
    assetPath: String
) : UIContainer() {
    private val image by UIImage.ofResourceCached(assetPath).constrain {
        width = FillConstraint()
        height = FillConstraint()

        // The image takes its color from the parent, so recoloring the icon container also tints
        // the image.
        color = InheritedColorConstraint()
    } childOf this
}
