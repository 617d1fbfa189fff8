// Stand-in for the Minecraft client's BakedQuad (intermediary class_777); only what the mod calls.
package net.minecraft;

public class class_777 {
    private final int[] vertexData;
    private final class_2350 face;

    public class_777(int[] vertexData, int colorIndex, class_2350 face, class_1058 sprite, boolean shade) {
        this.vertexData = vertexData;
        this.face = face;
    }

    /** Vertex data: per vertex x, y, z (float bits), u, v (float bits). */
    public int[] method_3357() {
        return vertexData;
    }

    /** Face. */
    public class_2350 method_3358() {
        return face;
    }
}
