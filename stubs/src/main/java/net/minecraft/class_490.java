// Stand-in for the Minecraft client's InventoryScreen (intermediary class_490); only what the mod calls.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class class_490 {
    private class_490() {
    }

    /**
     * Draws an entity at (x, y) at a size: sets up the matrices the draw uses and restores them after.
     * Rendering draws nothing in this stand-in.
     */
    public static void method_48472(class_332 context, float x, float y, int size, Vector3f offset, Quaternionf rotation,
                                    Quaternionf cameraRotation, class_1309 entity) {
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(x, y, 50.0f);
        matrices.method_22905(size, size, -size);
        matrices.method_46416(offset.x, offset.y, offset.z);
        // Nothing is rendered before the pop, unlike Minecraft, which draws the entity here.
        matrices.method_22907(rotation);
        matrices.method_22909();
    }
}
