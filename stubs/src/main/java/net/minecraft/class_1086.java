// Stand-in for the Minecraft client's ModelRotation (intermediary class_1086); only what the mod calls.
package net.minecraft;

public enum class_1086 implements class_3665 {
    /** No rotation (X 0, Y 0). */
    field_5350
}
