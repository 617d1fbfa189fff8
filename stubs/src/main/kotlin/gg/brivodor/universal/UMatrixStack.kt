// Stand-in for the UI library's matrix stack (gg.brivodor.universal.UMatrixStack) over the client's class_4587.
package gg.brivodor.universal

import net.minecraft.class_1158
import net.minecraft.class_4587
import org.joml.Quaternionf

/**
 * A matrix stack that works on the client's [class_4587] it wraps (a new one when none is given), so
 * changes through either are seen by both.
 */
class UMatrixStack @JvmOverloads constructor(private val stack: class_4587 = class_4587()) {
    fun push() = stack.method_22903()

    fun pop() = stack.method_22909()

    fun translate(x: Float, y: Float, z: Float) = stack.method_46416(x, y, z)

    fun translate(x: Double, y: Double, z: Double) = stack.method_22904(x, y, z)

    fun scale(x: Float, y: Float, z: Float) = stack.method_22905(x, y, z)

    fun scale(x: Double, y: Double, z: Double) = stack.method_22905(x.toFloat(), y.toFloat(), z.toFloat())

    /** Rotates by [angle] (degrees, or radians without [degrees]) about the axis ([x], [y], [z]). */
    @JvmOverloads
    fun rotate(angle: Float, x: Float, y: Float, z: Float, degrees: Boolean = true) {
        if (angle == 0f) return
        val radians = if (degrees) Math.toRadians(angle.toDouble()).toFloat() else angle
        stack.method_22907(Quaternionf().rotationAxis(radians, x, y, z))
    }

    fun multiply(quaternion: Quaternionf) = stack.method_22907(quaternion)

    /** Nothing makes a [class_1158] on 1.20.2, so this is never given one. */
    fun multiply(quaternion: class_1158) {}

    /** A separate stack starting from this one's current matrices. */
    fun fork(): UMatrixStack {
        val copy = class_4587()
        val top = stack.method_23760()
        copy.method_23760().method_23761().set(top.method_23761())
        copy.method_23760().method_23762().set(top.method_23762())
        return UMatrixStack(copy)
    }

    /** The client's stack this one works on. */
    fun toMC(): class_4587 = stack

    /** Runs [block]; the stand-in keeps no global transform to apply this stack's matrix to. */
    fun <R> runWithGlobalState(block: () -> R): R = block()
}
