// Stand-in for the Minecraft client's Session (intermediary class_320); only what the mod calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_320 {
    private final GameProfile profile;

    public class_320(GameProfile profile) {
        this.profile = profile;
    }

    /** An offline session: the profile id is the name-based (version 3) UUID of "OfflinePlayer:" + name. */
    public static class_320 method_44716(String username) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + username).getBytes(StandardCharsets.UTF_8));
        return new class_320(new GameProfile(id, username));
    }

    /** Username. */
    public String method_1676() {
        return profile.getName();
    }

    /** Profile. */
    public GameProfile method_1677() {
        return profile;
    }
}
