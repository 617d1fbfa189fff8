// Stand-in for the Minecraft client's ModelTransformation (intermediary class_809); only what the mod calls.
package net.minecraft;

public class class_809 {
    /** Head transformation. */
    public final class_804 field_4303;
    private final class_804 ground;
    private final class_804 fixed;

    /**
     * Keeps only head, ground and fixed; Minecraft's keeps every display mode.
     */
    public class_809(class_804 head, class_804 ground, class_804 fixed) {
        this.field_4303 = head;
        this.ground = ground;
        this.fixed = fixed;
    }

    /** Transformation for a mode. */
    public class_804 method_3503(class_811 mode) {
        return switch (mode) {
            case field_4318 -> ground;
            case field_4319 -> fixed;
        };
    }
}
