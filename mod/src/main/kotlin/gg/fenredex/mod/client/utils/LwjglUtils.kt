/*
 * Multiplies the stack by the quaternion in place, returning it for chaining.
 */
package gg.fenredex.mod.client.utils

import gg.brivodor.universal.UMatrixStack
import net.minecraft.class_1158

fun UMatrixStack.quatMul(quaternion: class_1158): UMatrixStack = this.apply { this.multiply(quaternion) }
