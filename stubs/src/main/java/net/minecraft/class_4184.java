// Stand-in for the Minecraft client's Camera (intermediary class_4184); only what the mod calls.
package net.minecraft;

import org.joml.Vector3d;

public class class_4184 {
    private final Vector3d pos = new Vector3d();

    /** Follows an entity in an area: takes its rotation. */
    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
        method_19325(inverseView ? focusedEntity.method_36454() + 180.0f : focusedEntity.method_36454(),
                inverseView ? -focusedEntity.method_36455() : focusedEntity.method_36455());
    }

    /** Sets yaw and pitch. */
    public void method_19325(float yaw, float pitch) {
        // nothing reads the rotation back
    }

    /** Moves by an offset. */
    public void method_19324(double x, double y, double z) {
        // Adds the offset as given, unlike Minecraft, which turns it by the camera's rotation
        // first.
        pos.add(x, y, z);
    }
}
