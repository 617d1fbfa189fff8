// Stand-in for the UI library's time-based constraint animations (gg.brivodor.elementa.constraints.animation).
package gg.brivodor.elementa.constraints.animation

import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.components.Window
import gg.brivodor.elementa.constraints.Axis
import gg.brivodor.elementa.constraints.ColorConstraint
import gg.brivodor.elementa.constraints.GeneralConstraint
import gg.brivodor.elementa.constraints.HeightConstraint
import gg.brivodor.elementa.constraints.NumberConstraint
import gg.brivodor.elementa.constraints.WidthConstraint
import gg.brivodor.elementa.constraints.XConstraint
import gg.brivodor.elementa.constraints.YConstraint
import gg.brivodor.elementa.constraints.resolve
import java.awt.Color

/**
 * A set of animations for one component, built by [UIComponent.makeAnimation] and started by
 * [UIComponent.animateTo]. Each moves a property from its current constraint to a new one over `time`
 * seconds of [Window.clock]; when all have ended the targets stay in place and [onComplete] runs.
 */
class AnimatingConstraints(val component: UIComponent) {
    internal val pending = mutableListOf<Pending>()
    internal val running = mutableListOf<AnimatedConstraint>()
    internal val completeActions = mutableListOf<() -> Unit>()

    internal class Pending(
        val property: Property,
        val strategy: AnimationStrategy,
        val time: Float,
        val target: Any,
        val delay: Float
    )

    enum class Property { X, Y, WIDTH, HEIGHT, COLOR }

    /**
     * Only x, width and colour can be animated in this stub; the library also has setters for y,
     * height, radius and more.
     */
    fun setXAnimation(strategy: AnimationStrategy, time: Float, newConstraint: XConstraint, delay: Float = 0f) =
        add(Property.X, strategy, time, newConstraint, delay)

    fun setWidthAnimation(strategy: AnimationStrategy, time: Float, newConstraint: WidthConstraint, delay: Float = 0f) =
        add(Property.WIDTH, strategy, time, newConstraint, delay)

    fun setColorAnimation(strategy: AnimationStrategy, time: Float, newConstraint: ColorConstraint, delay: Float = 0f) =
        add(Property.COLOR, strategy, time, newConstraint, delay)

    /** Runs [action] once every animation of this set has reached its target. */
    fun onComplete(action: () -> Unit) = apply { completeActions += action }

    private fun add(property: Property, strategy: AnimationStrategy, time: Float, target: Any, delay: Float) = apply {
        pending.removeAll { it.property == property }
        pending += Pending(property, strategy, time, target, delay)
    }

    /** Swaps each animated property's constraint for one that moves towards the target. */
    internal fun start() {
        val now = Window.clock()
        val constraints = component.constraints
        for (p in pending) {
            val from: Any = when (p.property) {
                Property.X -> constraints.x
                Property.Y -> constraints.y
                Property.WIDTH -> constraints.width
                Property.HEIGHT -> constraints.height
                Property.COLOR -> constraints.color
            }
            (from as? AnimatedConstraint)?.superseded = true
            // Delay and time become milliseconds of Window.clock; the library counts frames at the
            // window's animationFPS instead.
            val start = now + (p.delay * 1000).toLong()
            val animated = AnimatedConstraint(p.property, from, p.target, p.strategy, start, (p.time * 1000).toLong())
            when (p.property) {
                Property.X -> constraints.x = animated
                Property.Y -> constraints.y = animated
                Property.WIDTH -> constraints.width = animated
                Property.HEIGHT -> constraints.height = animated
                Property.COLOR -> constraints.color = animated
            }
            running += animated
        }
        pending.clear()
    }

    /**
     * Puts finished animations' targets in place; true once all are finished (then [onComplete] is due),
     * false while some still run. A set one of whose properties was taken over by a later animation never
     * completes.
     */
    internal fun update(now: Long): Boolean {
        val constraints = component.constraints
        for (animated in running) {
            if (animated.finished || animated.superseded || now < animated.end) continue
            animated.finished = true
            when (animated.property) {
                Property.X -> if (constraints.x === animated) constraints.x = animated.target as XConstraint
                Property.Y -> if (constraints.y === animated) constraints.y = animated.target as YConstraint
                Property.WIDTH -> if (constraints.width === animated) constraints.width = animated.target as WidthConstraint
                Property.HEIGHT -> if (constraints.height === animated) constraints.height = animated.target as HeightConstraint
                Property.COLOR -> if (constraints.color === animated) constraints.color = animated.target as ColorConstraint
            }
        }
        return running.all { it.finished }
    }

    internal val isSuperseded get() = running.any { it.superseded && !it.finished }
}

/**
 * A property on its way from [from] to [target]: what it resolves to is eased by [strategy] over the time
 * from [start] to [end] (in [Window.clock] milliseconds).
 */
class AnimatedConstraint internal constructor(
    internal val property: AnimatingConstraints.Property,
    val from: Any,
    val target: Any,
    private val strategy: AnimationStrategy,
    internal val start: Long,
    duration: Long
) : GeneralConstraint, ColorConstraint {
    internal val end = start + duration
    internal var finished = false
    internal var superseded = false

    private fun progress(): Float {
        val now = Window.clock()
        if (now >= end) return 1f
        if (now <= start) return 0f
        return strategy.getValue((now - start).toFloat() / (end - start).toFloat())
    }

    private fun number(axis: Axis, component: UIComponent): Float {
        val a = resolve(from as NumberConstraint, axis, component)
        val b = resolve(target as NumberConstraint, axis, component)
        return a + (b - a) * progress()
    }

    override fun getXPosition(component: UIComponent) = number(Axis.X, component)
    override fun getYPosition(component: UIComponent) = number(Axis.Y, component)
    override fun getWidth(component: UIComponent) = number(Axis.WIDTH, component)
    override fun getHeight(component: UIComponent) = number(Axis.HEIGHT, component)

    override fun getColor(component: UIComponent): Color {
        val a = (from as ColorConstraint).getColor(component)
        val b = (target as ColorConstraint).getColor(component)
        val p = progress()
        fun mix(x: Int, y: Int) = (x + (y - x) * p).toInt().coerceIn(0, 255)
        return Color(mix(a.red, b.red), mix(a.green, b.green), mix(a.blue, b.blue), mix(a.alpha, b.alpha))
    }
}
