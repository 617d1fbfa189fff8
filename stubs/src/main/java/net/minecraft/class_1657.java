// Stand-in for the Minecraft client's PlayerEntity (intermediary class_1657); only what the mod calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1309 {
    private final GameProfile profile;

    public class_1657(class_1937 world, GameProfile profile) {
        super(class_1299.field_6097, world);
        this.profile = profile;
        method_5826(profile.getId());
    }

    /** Game profile. */
    public GameProfile method_7334() {
        return profile;
    }
}
