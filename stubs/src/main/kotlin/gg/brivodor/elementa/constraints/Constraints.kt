// Stand-in for the UI library's constraint kinds (gg.brivodor.elementa.constraints).
package gg.brivodor.elementa.constraints

import gg.brivodor.elementa.UIComponent
import java.awt.Color

/**
 * A constraint that resolves to a number of pixels on one or more axes.
 */
interface NumberConstraint {
    /** Caps the resolved value (size or position) at what [max] resolves to on the same axis. */
    fun coerceAtMost(max: NumberConstraint): GeneralConstraint = CoercedConstraint(this, max)
}

/** Resolves a component's absolute left edge. */
interface XConstraint : NumberConstraint {
    fun getXPosition(component: UIComponent): Float
}

/** Resolves a component's absolute top edge. */
interface YConstraint : NumberConstraint {
    fun getYPosition(component: UIComponent): Float
}

interface WidthConstraint : NumberConstraint {
    fun getWidth(component: UIComponent): Float
}

interface HeightConstraint : NumberConstraint {
    fun getHeight(component: UIComponent): Float
}

interface PositionConstraint : XConstraint, YConstraint
interface SizeConstraint : WidthConstraint, HeightConstraint
interface GeneralConstraint : PositionConstraint, SizeConstraint

interface ColorConstraint {
    fun getColor(component: UIComponent): Color
}

internal enum class Axis { X, Y, WIDTH, HEIGHT }

/**
 * Resolves [constraint] on [axis], failing plainly when it has no meaning there.
 */
internal fun resolve(constraint: NumberConstraint, axis: Axis, component: UIComponent): Float = when (axis) {
    Axis.X -> (constraint as? XConstraint ?: unusable(constraint, axis)).getXPosition(component)
    Axis.Y -> (constraint as? YConstraint ?: unusable(constraint, axis)).getYPosition(component)
    Axis.WIDTH -> (constraint as? WidthConstraint ?: unusable(constraint, axis)).getWidth(component)
    Axis.HEIGHT -> (constraint as? HeightConstraint ?: unusable(constraint, axis)).getHeight(component)
}

/**
 * A position constraint as an offset from the parent's edge (so `Center + 5.pixels` moves 5 px);
 * a size constraint as itself.
 */
internal fun resolveAmount(constraint: NumberConstraint, axis: Axis, component: UIComponent): Float = when (axis) {
    Axis.X -> resolve(constraint, axis, component) - component.parentLeft()
    Axis.Y -> resolve(constraint, axis, component) - component.parentTop()
    else -> resolve(constraint, axis, component)
}

private fun unusable(constraint: NumberConstraint, axis: Axis): Nothing =
    throw IllegalArgumentException("${constraint.javaClass.simpleName} cannot be used as ${axis.name.lowercase()}")

/**
 * `a + b` / `a - b`: on a position axis b moves a by b's offset, on a size axis the sizes add.
 */
class AdditiveConstraint(
    val first: NumberConstraint,
    val second: NumberConstraint,
    private val sign: Float
) : GeneralConstraint {
    override fun getXPosition(component: UIComponent) = combine(Axis.X, component)
    override fun getYPosition(component: UIComponent) = combine(Axis.Y, component)
    override fun getWidth(component: UIComponent) = combine(Axis.WIDTH, component)
    override fun getHeight(component: UIComponent) = combine(Axis.HEIGHT, component)

    private fun combine(axis: Axis, component: UIComponent) =
        resolve(first, axis, component) + sign * resolveAmount(second, axis, component)
}

/**
 * [constraint] held at or below what [max] resolves to on the same axis.
 */
class CoercedConstraint(
    val constraint: NumberConstraint,
    val max: NumberConstraint
) : GeneralConstraint {
    override fun getXPosition(component: UIComponent) = coerce(Axis.X, component)
    override fun getYPosition(component: UIComponent) = coerce(Axis.Y, component)
    override fun getWidth(component: UIComponent) = coerce(Axis.WIDTH, component)
    override fun getHeight(component: UIComponent) = coerce(Axis.HEIGHT, component)

    private fun coerce(axis: Axis, component: UIComponent) =
        resolve(constraint, axis, component).coerceAtMost(resolve(max, axis, component))
}
