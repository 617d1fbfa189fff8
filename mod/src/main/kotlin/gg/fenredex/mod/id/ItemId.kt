/*
 * Gets an item stack's string type by passing its method_7909 result through
 * class_7923.field_41178 and method_43903. The Optional it returns is never empty.
 */
package gg.fenredex.mod.id

import java.util.Optional

import net.minecraft.class_1799
import net.minecraft.class_7923

object ItemId {

    fun getTypeFor(stack: class_1799): Optional<String> {
        return Optional.of(class_7923.field_41178.method_10221(stack.method_7909()).method_43903())
    }

    fun initialize() {
    }
}
