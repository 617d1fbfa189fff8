// Stand-in for the Minecraft client's OverlayTexture (intermediary class_4608); only what the mod calls.
package net.minecraft;

public final class class_4608 {
    /** Default overlay: u 0, v 10, packed as v << 16 | u. */
    public static final int field_21444 = 10 << 16;

    private class_4608() {
    }
}
