// Stand-in for the Minecraft client's AnimationFrameResourceMetadata (intermediary class_1080); only what the mod calls.
package net.minecraft;

public class class_1080 {
    private final int index;

    /** Frame index and time (-1: the animation's default frame time). */
    public class_1080(int index, int time) {
        // time is dropped; the real class keeps it.
        this.index = index;
    }

    public int method_4692() {
        return index;
    }
}
