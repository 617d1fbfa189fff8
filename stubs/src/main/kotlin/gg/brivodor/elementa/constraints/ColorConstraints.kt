// Stand-in for the UI library's colour constraints (gg.brivodor.elementa.constraints).
package gg.brivodor.elementa.constraints

import gg.brivodor.elementa.UIComponent
import java.awt.Color

/** Always [color]. */
class ConstantColorConstraint(val color: Color) : ColorConstraint {
    override fun getColor(component: UIComponent) = color
}

/** The parent's colour (white without a parent). */
class InheritedColorConstraint : ColorConstraint {
    override fun getColor(component: UIComponent): Color = component.parentOrNull()?.getColor() ?: Color.WHITE
}
