// Stand-in for the Minecraft client's BlockView (intermediary class_1922); only what the mod calls.
package net.minecraft;

public interface class_1922 {
    /** Block state at a position. */
    class_2680 method_8320(class_2338 pos);
}
