/*
 * Holds settings read from JVM system properties, plus the mod's folder under the game directory,
 * which is resolved on first use.
 */
package gg.fenredex.mod

import net.fabricmc.loader.api.FabricLoader
import java.io.File

object MantleConstants {

    /**
     * Where the Mantle backend is reached. Set `mantle.baseUrl` to point runs and tests at another
     * server; read on each use, so a value set after this object loads still applies.
     */
    val baseUrl: String
        get() = System.getProperty("mantle.baseUrl", "http://127.0.0.1:8080").trimEnd('/')

    /**
     * Mantle's own folder inside the game directory (debug dumps of fonts and cosmetics).
     */
    val modDirectory: File by lazy {
        // Resolved lazily on first access, so FabricLoader must be ready by then; the folder
        // itself is not created here.
        FabricLoader.getInstance().gameDir.resolve("mantle").toFile()
    }

    /**
     * Unlike baseUrl, this is read once when the object loads; any value other than "true" (case
     * ignored) gives false.
     */
    val debugMode: Boolean = System.getProperty("mantle.debug", "false").toBoolean()

}
