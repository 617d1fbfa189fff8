/*
 * Rotates the stack in place and returns it for chaining.
 */
package gg.fenredex.mod.client.utils

import gg.brivodor.universal.UMatrixStack
import org.joml.Quaternionf

fun UMatrixStack.quatMul(quaternion: Quaternionf): UMatrixStack {
    multiply(quaternion)
    return this
}
