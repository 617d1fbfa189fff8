// Stand-in for the Minecraft client's SharedConstants (intermediary class_155); only what the mod calls.
package net.minecraft;

public final class class_155 {
    /**
     * A fixed version string in this stub.
     */
    private static final class_6489 GAME_VERSION = () -> "1.20.2";

    private class_155() {
    }

    /** Game version. */
    public static class_6489 method_16673() {
        return GAME_VERSION;
    }
}
