// Stand-in for the UI library's screen accessor (gg.brivodor.universal.UScreen).
package gg.brivodor.universal

import net.minecraft.class_437

object UScreen {
    /** The screen the client has open, null in game. */
    @JvmStatic
    val currentScreen: class_437?
        get() = UMinecraft.getMinecraft().field_1755
}
