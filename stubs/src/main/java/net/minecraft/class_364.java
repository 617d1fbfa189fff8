// Stand-in for the Minecraft client's Element (intermediary class_364), a thing that takes input; only what the mod calls.
package net.minecraft;

public interface class_364 {
    /** Mouse clicked; true when handled. */
    default boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    /** Mouse released; true when handled. */
    default boolean method_25406(double mouseX, double mouseY, int button) {
        return false;
    }

    /** Character typed; true when handled. */
    default boolean method_25400(char chr, int modifiers) {
        return false;
    }
}
