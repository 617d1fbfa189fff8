/*
 * Two read-only properties that are looked up again on every access rather than stored.
 */
package gg.fenredex.mod.utils

import gg.fenredex.mod.client.utils.MinecraftUtils
import net.fabricmc.loader.api.FabricLoader

val isDevelopmentEnvironment: Boolean
    get() = FabricLoader.getInstance().isDevelopmentEnvironment

val gameVersion: String
    get() = MinecraftUtils.gameVersion
