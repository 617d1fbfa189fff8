package gg.fenredex.mod.utils

import net.minecraft.class_1799
import net.minecraft.class_1887
import net.minecraft.class_1890

/**
 * The number of items in the stack. Java sees it as ItemStackUtilsKt.getStackAmount(stack).
 */
val class_1799.stackAmount: Int
    get() = this.method_7947()

/**
 * True for the empty stack and for any stack whose count has dropped to zero or below.
 */
val class_1799.isActuallyEmpty: Boolean
    get() = this.method_7960() || this.stackAmount <= 0

/**
 * Every enchantment on the stack with its level, in the order the stack stores them.
 */
fun class_1799.getEnchantmentsWithLevels(): List<Pair<class_1887, Int>> =
    class_1890.method_8222(this).map { (enchantment, level) -> enchantment to level }
