// Stand-in for the Fabric Loader API's FabricLoader; only what the mod calls.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final Map<String, ModContainer> mods = new ConcurrentHashMap<>();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    /** A development environment is one started with the system property fabric.development=true. */
    public boolean isDevelopmentEnvironment() {
        return Boolean.getBoolean("fabric.development");
    }

    /** Game directory: the system property fabric.gameDir, else the working directory. */
    public Path getGameDir() {
        return Paths.get(System.getProperty("fabric.gameDir", ".")).toAbsolutePath().normalize();
    }

    /** Adds a loaded mod, as the loader does for each mod it finds. */
    public ModContainer addMod(String id, String version) {
        ModContainer container = new ModContainer(version);
        mods.put(id, container);
        return container;
    }
}
