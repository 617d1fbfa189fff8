// Stand-in for the Minecraft client's ModelRotation (intermediary class_1086); only what the mod calls.
package net.minecraft;

import org.joml.Matrix4f;

public enum class_1086 implements class_3665 {
    /** No rotation (X 0, Y 0). */
    field_5350;

    @Override
    public Matrix4f method_3509() {
        return new Matrix4f();
    }
}
