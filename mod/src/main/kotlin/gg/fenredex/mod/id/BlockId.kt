/*
 * Turns a block into a string type through the class_7923.field_41175 lookup and method_43903, and
 * always returns it in a present Optional.
 */
package gg.fenredex.mod.id

import java.util.Optional

import net.minecraft.class_2248
import net.minecraft.class_7923

object BlockId {

    fun getTypeFor(block: class_2248, meta: Int): Optional<String> {
        return Optional.of(class_7923.field_41175.method_10221(block).method_43903())
    }

    fun initialize() {
    }
}
