// Stand-in for the Minecraft client's Quaternion of versions before 1.19.3 (intermediary class_1158); only what the mod calls.
package net.minecraft;

public class class_1158 {
    private final float x;
    private final float y;
    private final float z;
    private final float w;

    public class_1158(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public float method_4921() {
        return x;
    }

    public float method_4922() {
        return y;
    }

    public float method_4923() {
        return z;
    }

    public float method_4924() {
        return w;
    }
}
