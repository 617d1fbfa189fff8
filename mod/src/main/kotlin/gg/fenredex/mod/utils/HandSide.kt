/*
 * Maps the mod's HandSide to and from the vanilla hand value and reads the stack held in a hand.
 */
package gg.fenredex.mod.utils

import net.minecraft.class_1268
import net.minecraft.class_1657
import net.minecraft.class_1799

/**
 * The mod's own hand value, so hooks need not handle the vanilla hand type.
 */
enum class HandSide(private val vanillaValue: class_1268) {
    MAIN_HAND(class_1268.field_5808),
    OFF_HAND(class_1268.field_5810);

    fun toVanillaValue(): class_1268 = vanillaValue

    companion object {
        @JvmStatic
        fun fromVanillaValue(hand: class_1268): HandSide = entries.first { it.vanillaValue == hand }
    }
}

/**
 * The stack held in the given hand; an empty hand gives the empty stack.
 */
fun class_1657.getHandStack(hand: HandSide): class_1799 = this.method_5998(hand.toVanillaValue())
