// Stand-in for the Minecraft client's Window (intermediary class_1041); only what the mod calls.
package net.minecraft;

public class class_1041 {
    /**
     * Fixed handle and size; Minecraft's Window reports real, changing values.
     */
    private long handle = 1L;
    private int scaledWidth = 854;
    private int scaledHeight = 480;

    /** Native window handle. */
    public long method_4490() {
        return handle;
    }

    /** Scaled width and height. */
    public int method_4486() {
        return scaledWidth;
    }

    public int method_4502() {
        return scaledHeight;
    }
}
