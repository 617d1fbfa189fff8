/*
 * Small client helpers: a flag, lookups of players, textures, game and screen state, main-thread
 * scheduling, stopwatch conversion and a server name label.
 */
package gg.fenredex.mod.client.utils

import com.google.common.base.Stopwatch
import gg.brivodor.universal.UMinecraft
import gg.brivodor.universal.UScreen
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_742

var isRealmsGuiDisabled: Boolean = false

val otherPlayers: List<class_742>
    get() = UMinecraft.getWorld()?.method_18456()?.filter { it != UMinecraft.getPlayer() } ?: emptyList()

fun isTexturePresent(identifier: class_2960): Boolean {
    return UMinecraft.getMinecraft().method_1531().method_34590(identifier, null) != null
}

val isGameActive: Boolean
    get() = UMinecraft.getMinecraft().method_1569()

val isInScreen: Boolean
    get() = UScreen.currentScreen != null

fun executeOnMainThread(callback: Runnable) {
    UMinecraft.getMinecraft().execute(callback)
}

fun Stopwatch.asMillis(): Long = this.elapsed().toMillis()

fun resolveServerName(): String {
    val client = class_310.method_1551()
    val server = client.method_1558()
    return if (client.method_1542() || server == null) {
        "Singleplayer"
    } else {
        // The first field is used unless it holds one of the two default labels, in which case the
        // second field is used.
        if (server.field_3752 != "Minecraft Server" && server.field_3752 != "Singleplayer") {
            server.field_3752
        } else {
            server.field_3761
        }
    }
}
