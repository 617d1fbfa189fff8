/*
 * Wraps a classpath image in a container, sized and coloured by whatever constraints the container
 * itself is given.
 */
package gg.fenredex.mod.client.gui.components

import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.components.UIImage
import gg.brivodor.elementa.constraints.FillConstraint
import gg.brivodor.elementa.constraints.InheritedColorConstraint
import gg.brivodor.elementa.dsl.childOf
import gg.brivodor.elementa.dsl.constrain

/**
 * Abstract, so the icon subclasses can live in other packages too.
 */
abstract class IconComponent(assetPath: String): UIContainer() {
    /**
     * The image is loaded once per path through the resource cache and fills the container, so
     * callers size the icon by constraining the container.
     */
    private val image by UIImage.ofResourceCached(assetPath)
        .constrain {
            width = FillConstraint()
            height = FillConstraint()
            // The image takes the container's colour, which lets StatusIndicatorComponent recolour
            // the logo.
            color = InheritedColorConstraint()
        } childOf this

}
