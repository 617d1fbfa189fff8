/*
 * Gathers small helpers around the client singleton from class_310.method_1551() and around
 * FabricLoader. Each property re-reads the singleton on every access rather than caching it, so
 * its value follows the current client state.
 */
package gg.fenredex.mod.client.utils

import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_155
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310

object MinecraftUtils {
    val instance: class_310
        get() = class_310.method_1551()

    val profileId: String
        get() = instance.method_1548().method_1677().id.toString()

    val gameVersion: String
        get() = class_155.method_16673().name

    fun isTexturePresent(identifier: class_2960): Boolean {
        return instance.method_1531().method_4619(identifier) != null
    }

    /**
     * The raw string is wrapped with class_2561.method_30163 before it is passed on through
     * field_1705.
     */
    fun sendClientMessage(message: String) {
        instance.field_1705.method_1743().method_1812(class_2561.method_30163(message))
    }

    val isGameActive: Boolean
        get() = instance.method_1569()

    /**
     * isModLoaded is checked first so getModContainer(id).get() never runs on an empty Optional,
     * and the version must equal friendlyString exactly, so "1.2" does not match "1.2.0".
     */
    fun isModLoaded(id: String, version: String): Boolean {
        return FabricLoader.getInstance().isModLoaded(id) && FabricLoader.getInstance().getModContainer(id).get()
            .metadata.version.friendlyString == version
    }

    fun isModLoaded(id: String): Boolean {
        return FabricLoader.getInstance().isModLoaded(id)
    }

    val isInScreen: Boolean
        get() = instance.field_1755 != null
}
