// Stand-in for the UI library's pixel, relative, center and sibling constraints (gg.brivodor.elementa.constraints).
package gg.brivodor.elementa.constraints

import gg.brivodor.elementa.UIComponent

/**
 * A fixed number of pixels. As a position it is measured from the parent's left/top edge, or from its
 * right/bottom edge with [alignOpposite]; [alignOutside] places the component just outside that edge.
 */
class PixelConstraint(
    val value: Float,
    val alignOpposite: Boolean = false,
    val alignOutside: Boolean = false
) : GeneralConstraint {
    override fun getXPosition(component: UIComponent) =
        place(component.parentLeft(), component.parentWidth(), component.getWidth())

    override fun getYPosition(component: UIComponent) =
        place(component.parentTop(), component.parentHeight(), component.getHeight())

    override fun getWidth(component: UIComponent) = value
    override fun getHeight(component: UIComponent) = value

    private fun place(parentStart: Float, parentSize: Float, size: Float) = when {
        !alignOpposite && !alignOutside -> parentStart + value
        alignOpposite && !alignOutside -> parentStart + parentSize - value - size
        !alignOpposite && alignOutside -> parentStart - value - size
        else -> parentStart + parentSize + value
    }
}

/**
 * A fraction of the parent's size ([value] 1 = all of it); as a position, that far into the parent.
 */
class RelativeConstraint(val value: Float = 1f) : GeneralConstraint {
    override fun getXPosition(component: UIComponent) = component.parentLeft() + component.parentWidth() * value
    override fun getYPosition(component: UIComponent) = component.parentTop() + component.parentHeight() * value
    override fun getWidth(component: UIComponent) = component.parentWidth() * value
    override fun getHeight(component: UIComponent) = component.parentHeight() * value
}

/**
 * Centres the component in its parent.
 */
class CenterConstraint : PositionConstraint {
    override fun getXPosition(component: UIComponent) =
        component.parentLeft() + (component.parentWidth() - component.getWidth()) / 2f

    override fun getYPosition(component: UIComponent) =
        component.parentTop() + (component.parentHeight() - component.getHeight()) / 2f
}

/**
 * Places the component after (right of / below) the previous visible sibling, [padding] px apart;
 * the first visible child starts at the parent's edge. [alignOpposite] places it before the sibling instead,
 * and the first one against the parent's far edge.
 */
class SiblingConstraint(
    val padding: Float = 0f,
    val alignOpposite: Boolean = false
) : PositionConstraint {
    override fun getXPosition(component: UIComponent): Float {
        val previous = component.previousVisibleSibling()
        return when {
            previous == null && !alignOpposite -> component.parentLeft()
            previous == null -> component.parentLeft() + component.parentWidth() - component.getWidth()
            !alignOpposite -> previous.getRight() + padding
            else -> previous.getLeft() - padding - component.getWidth()
        }
    }

    override fun getYPosition(component: UIComponent): Float {
        val previous = component.previousVisibleSibling()
        return when {
            previous == null && !alignOpposite -> component.parentTop()
            previous == null -> component.parentTop() + component.parentHeight() - component.getHeight()
            !alignOpposite -> previous.getBottom() + padding
            else -> previous.getTop() - padding - component.getHeight()
        }
    }
}
