// Stand-in for the UI library's client accessor (gg.brivodor.universal.UMinecraft).
package gg.brivodor.universal

import net.minecraft.class_310
import net.minecraft.class_638
import net.minecraft.class_746

object UMinecraft {
    @JvmStatic
    fun getMinecraft(): class_310 = class_310.method_1551()

    /** The local player, null outside a world. */
    @JvmStatic
    fun getPlayer(): class_746? = getMinecraft().field_1724

    /** The client world, null outside a world. */
    @JvmStatic
    fun getWorld(): class_638? = getMinecraft().field_1687
}
