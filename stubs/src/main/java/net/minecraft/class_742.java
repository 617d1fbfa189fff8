// Stand-in for the Minecraft client's AbstractClientPlayerEntity (intermediary class_742); only what the mod calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_742 extends class_1657 {
    private class_8685 skinTextures;
    private class_640 playerListEntry;

    public class_742(class_638 world, GameProfile profile) {
        super(world, profile);
        // Always wide Steve; Minecraft's uses the player list entry's skin, else a default chosen
        // by UUID.
        this.skinTextures = new class_8685(new class_2960("textures/entity/player/wide/steve.png"), null, null, null,
                class_8685.class_7920.field_41123, false);
    }

    /** Skin textures. */
    public class_8685 method_52814() {
        return skinTextures;
    }

    /** Entry of this player in the player list, or null. */
    protected class_640 method_3123() {
        return playerListEntry;
    }

    public void setPlayerListEntry(class_640 playerListEntry) {
        this.playerListEntry = playerListEntry;
    }
}
