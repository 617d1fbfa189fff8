// Stand-in for the Fabric Loader API's Version; only what the mod calls.
package net.fabricmc.loader.api;

public class Version {
    private final String friendlyString;

    public Version(String friendlyString) {
        this.friendlyString = friendlyString;
    }

    public String getFriendlyString() {
        return friendlyString;
    }
}
