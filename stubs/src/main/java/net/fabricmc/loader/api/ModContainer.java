// Stand-in for the Fabric Loader API's ModContainer; only what the mod calls.
package net.fabricmc.loader.api;

import net.fabricmc.loader.api.metadata.ModMetadata;

public class ModContainer {
    private final ModMetadata metadata;

    public ModContainer(String version) {
        this.metadata = new ModMetadata(new Version(version));
    }

    public ModMetadata getMetadata() {
        return metadata;
    }
}
