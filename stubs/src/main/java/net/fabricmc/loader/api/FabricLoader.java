// Stand-in for the Fabric Loader API's FabricLoader; only what the mod calls.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Optional;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** No other mod is loaded beside the one the host runs. */
    public boolean isModLoaded(String id) {
        // Always false in this stub, even for "minecraft", which the real Fabric Loader reports as
        // loaded.
        return false;
    }

    public Optional<ModContainer> getModContainer(String id) {
        // Always empty here; the real loader returns a container for each loaded mod.
        return Optional.empty();
    }

    /** A development environment is one started with the system property fabric.development=true. */
    public boolean isDevelopmentEnvironment() {
        return Boolean.getBoolean("fabric.development");
    }

    /** Game directory: the system property fabric.gameDir, else the working directory. */
    public Path getGameDir() {
        return Paths.get(System.getProperty("fabric.gameDir", ".")).toAbsolutePath().normalize();
    }
}
