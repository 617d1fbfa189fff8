// Stand-in for the Minecraft client's PlayerListEntry (intermediary class_640); only what the mod calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final class_1934 gameMode;

    public class_640(GameProfile profile, class_1934 gameMode) {
        // The profile is ignored here, unlike Minecraft's PlayerListEntry, which keeps it.
        this.gameMode = gameMode;
    }

    /** Game mode. */
    public class_1934 method_2958() {
        return gameMode;
    }
}
