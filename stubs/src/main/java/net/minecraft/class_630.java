// Stand-in for the Minecraft client's ModelPart (intermediary class_630); only what the mod calls.
package net.minecraft;

import org.joml.Quaternionf;

public class class_630 {
    /** Pivot (in 1/16 units) and pitch, yaw, roll (radians). */
    public float field_3657;
    public float field_3656;
    public float field_3655;
    public float field_3654;
    public float field_3675;
    public float field_3674;

    /** Moves matrices to the part's pivot and turns them by its rotation. */
    public void method_22703(class_4587 matrices) {
        matrices.method_46416(field_3657 / 16.0f, field_3656 / 16.0f, field_3655 / 16.0f);
        if (field_3654 != 0.0f || field_3675 != 0.0f || field_3674 != 0.0f) {
            matrices.method_22907(new Quaternionf().rotationZYX(field_3674, field_3675, field_3654));
        }
    }
}
