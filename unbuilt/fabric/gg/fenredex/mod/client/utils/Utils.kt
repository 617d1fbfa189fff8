/*
 * Small client helpers for querying the current world, screen and server entry, and for handing
 * work to the client's executor.
 */
package gg.fenredex.mod.client.utils

import com.google.common.base.Stopwatch
import gg.brivodor.universal.UMinecraft
import gg.brivodor.universal.UScreen
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_742

/**
 * Recomputed on each read. It is empty when no world is loaded and excludes the entry equal to
 * UMinecraft.getPlayer().
 */
val otherPlayers: List<class_742>
    get() = UMinecraft.getWorld()?.method_18456().orEmpty()
        .filter { it != UMinecraft.getPlayer() }

fun isTexturePresent(identifier: class_2960): Boolean {
    return UMinecraft.getMinecraft().method_1531().method_34590(identifier, null) != null
}

val isGameActive get() = UMinecraft.getMinecraft().method_1569()

val isInScreen get() = UScreen.getCurrentScreen() != null

fun executeOnMainThread(callback: Runnable) {
    UMinecraft.getMinecraft().execute(callback)
}

fun Stopwatch.asMillis(): Long = this.elapsed().toMillis()

/**
 * A server entry whose field_3752 is "Minecraft Server" or "Singleplayer" yields its field_3761
 * instead.
 */
fun resolveServerName(): String {
    val mc = class_310.method_1551()
    val server = mc.method_1558()
    return if (mc.method_1542() || server == null) {
        "Singleplayer"
    } else {
        val serverName = server.field_3752
        if (serverName == "Minecraft Server" || serverName == "Singleplayer") server.field_3761 else serverName
    }
}
