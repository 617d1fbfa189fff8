// Stand-in for the Minecraft client's Blocks (intermediary class_2246); only the air block that empty positions hold.
package net.minecraft;

public final class class_2246 {
    /** Air. */
    public static final class_2248 field_10124 = class_2378.method_10230(class_7923.field_41175, new class_2960("air"), new class_2248());

    private class_2246() {
    }
}
