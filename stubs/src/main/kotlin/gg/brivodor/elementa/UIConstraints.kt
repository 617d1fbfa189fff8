// Stand-in for the UI library's per-component constraint set (gg.brivodor.elementa.UIConstraints).
package gg.brivodor.elementa

import gg.brivodor.elementa.constraints.ColorConstraint
import gg.brivodor.elementa.constraints.ConstantColorConstraint
import gg.brivodor.elementa.constraints.HeightConstraint
import gg.brivodor.elementa.constraints.PixelConstraint
import gg.brivodor.elementa.constraints.WidthConstraint
import gg.brivodor.elementa.constraints.XConstraint
import gg.brivodor.elementa.constraints.YConstraint
import gg.brivodor.elementa.font.FontProvider
import gg.brivodor.elementa.font.PlainFontProvider
import java.awt.Color

/**
 * What a component is laid out and coloured by. Unset position and size are 0 pixels, colour is white.
 */
open class UIConstraints(val component: UIComponent) {
    /**
     * Unset text scale and radius have no constraint here, unlike the library's UIConstraints,
     * which has both.
     */
    var x: XConstraint = PixelConstraint(0f)
    var y: YConstraint = PixelConstraint(0f)
    var width: WidthConstraint = PixelConstraint(0f)
    var height: HeightConstraint = PixelConstraint(0f)
    var color: ColorConstraint = ConstantColorConstraint(Color.WHITE)
    var fontProvider: FontProvider = PlainFontProvider
}
