@file:JvmName("MinecraftUtilsKt")

package gg.fenredex.mod.client.utils

/**
 * Hands the callback to the client instance's executor instead of calling it directly.
 */
fun executeOnMainThread(callback: Runnable) {
    MinecraftUtils.instance.execute(callback)
}
