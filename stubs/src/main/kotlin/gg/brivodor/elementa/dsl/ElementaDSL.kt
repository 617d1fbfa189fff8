// Stand-in for the UI library's Kotlin building shorthands (gg.brivodor.elementa.dsl).
package gg.brivodor.elementa.dsl

import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.UIConstraints
import gg.brivodor.elementa.constraints.AdditiveConstraint
import gg.brivodor.elementa.constraints.ColorConstraint
import gg.brivodor.elementa.constraints.ConstantColorConstraint
import gg.brivodor.elementa.constraints.GeneralConstraint
import gg.brivodor.elementa.constraints.NumberConstraint
import gg.brivodor.elementa.constraints.PixelConstraint
import gg.brivodor.elementa.constraints.RelativeConstraint
import gg.brivodor.elementa.constraints.animation.AnimatingConstraints
import java.awt.Color
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** Sets this component's constraints and returns it. */
infix fun <T : UIComponent> T.constrain(config: UIConstraints.() -> Unit): T = apply { constraints.config() }

/** Adds this component as the last child of [parent] and returns it. */
infix fun <T : UIComponent> T.childOf(parent: UIComponent): T = apply { parent.addChild(this) }

/** Builds an animation of this component with [block] and starts it. */
fun <T : UIComponent> T.animate(block: AnimatingConstraints.() -> Unit): T = apply { animateTo(makeAnimation().apply(block)) }

/** `val name by component`: names the component after the property and hands it back with its own type. */
operator fun <T : UIComponent> T.provideDelegate(thisRef: Any?, property: KProperty<*>): ReadOnlyProperty<Any?, T> {
    componentName = property.name
    return ReadOnlyProperty { _, _ -> this }
}

val Number.pixels: PixelConstraint
    get() = PixelConstraint(toFloat())

fun Number.pixels(alignOpposite: Boolean = false, alignOutside: Boolean = false) =
    PixelConstraint(toFloat(), alignOpposite, alignOutside)

/** `50.percent` is half the parent. */
val Number.percent: RelativeConstraint
    get() = RelativeConstraint(toFloat() / 100f)

fun Number.percent() = RelativeConstraint(toFloat() / 100f)

fun Color.toConstraint(): ColorConstraint = ConstantColorConstraint(this)

operator fun NumberConstraint.plus(other: NumberConstraint): GeneralConstraint = AdditiveConstraint(this, other, 1f)

operator fun NumberConstraint.minus(other: NumberConstraint): GeneralConstraint = AdditiveConstraint(this, other, -1f)
