// Stand-in for the Minecraft client's GameOptions (intermediary class_315); only what the mod calls.
package net.minecraft;

public class class_315 {
    private final class_7172<Boolean> discreteMouseScroll = new class_7172<>(false);
    private final class_7172<Double> mouseWheelSensitivity = new class_7172<>(1.0);

    /** Discrete mouse scroll. */
    public class_7172<Boolean> method_42439() {
        return discreteMouseScroll;
    }

    /** Mouse wheel sensitivity. */
    public class_7172<Double> method_41806() {
        return mouseWheelSensitivity;
    }
}
