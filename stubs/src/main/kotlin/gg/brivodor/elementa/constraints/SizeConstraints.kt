// Stand-in for the UI library's child-based and fill size constraints (gg.brivodor.elementa.constraints).
package gg.brivodor.elementa.constraints

import gg.brivodor.elementa.UIComponent

/**
 * The sum of the visible children's sizes, with [padding] between each two.
 */
class ChildBasedSizeConstraint(val padding: Float = 0f) : SizeConstraint {
    override fun getWidth(component: UIComponent) = sum(component.visibleChildren().map { it.getWidth() })
    override fun getHeight(component: UIComponent) = sum(component.visibleChildren().map { it.getHeight() })

    private fun sum(sizes: List<Float>) = if (sizes.isEmpty()) 0f else sizes.sum() + padding * (sizes.size - 1)
}

/**
 * The largest of the visible children's sizes.
 */
class ChildBasedMaxSizeConstraint : SizeConstraint {
    override fun getWidth(component: UIComponent) = component.visibleChildren().maxOfOrNull { it.getWidth() } ?: 0f
    override fun getHeight(component: UIComponent) = component.visibleChildren().maxOfOrNull { it.getHeight() } ?: 0f
}

/**
 * The space from the component's own edge to the parent's far edge. With [useSiblings], room is left for
 * the visible siblings after it that stack along that axis (a [SiblingConstraint] position).
 */
class FillConstraint(val useSiblings: Boolean = true) : SizeConstraint {
    override fun getWidth(component: UIComponent): Float {
        val free = component.parentLeft() + component.parentWidth() - component.getLeft()
        return free - if (useSiblings) laterSiblings(component) { it.constraints.x is SiblingConstraint }.sumOf { it.getWidth().toDouble() }.toFloat() else 0f
    }

    override fun getHeight(component: UIComponent): Float {
        val free = component.parentTop() + component.parentHeight() - component.getTop()
        return free - if (useSiblings) laterSiblings(component) { it.constraints.y is SiblingConstraint }.sumOf { it.getHeight().toDouble() }.toFloat() else 0f
    }

    private fun laterSiblings(component: UIComponent, stacked: (UIComponent) -> Boolean): List<UIComponent> {
        val siblings = component.parentOrNull()?.visibleChildren() ?: return emptyList()
        return siblings.drop(siblings.indexOf(component) + 1).filter(stacked)
    }
}
