// Stand-in for the Minecraft client's ModelBakeSettings (intermediary class_3665); only what the mod calls.
package net.minecraft;

import org.joml.Matrix4f;

public interface class_3665 {
    /** Rotation applied to the model while baking. */
    Matrix4f method_3509();
}
