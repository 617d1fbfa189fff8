// Stand-in for the Minecraft client's Sprite (intermediary class_1058); only what the mod calls.
package net.minecraft;

public class class_1058 {
    private final class_2960 atlasId;
    private final class_7764 contents;
    private final float minU;
    private final float maxU;
    private final float minV;
    private final float maxV;

    /** A sprite of contents placed at (x, y) in an atlas of the given size. */
    public class_1058(class_2960 atlasId, class_7764 contents, int atlasWidth, int atlasHeight, int x, int y) {
        this.atlasId = atlasId;
        this.contents = contents;
        this.minU = (float) x / atlasWidth;
        this.maxU = (float) (x + contents.method_45807()) / atlasWidth;
        this.minV = (float) y / atlasHeight;
        this.maxV = (float) (y + contents.method_45815()) / atlasHeight;
    }

    /** Atlas id. */
    public class_2960 method_45852() {
        return atlasId;
    }

    /** Uploads the sprite to its atlas. */
    public void method_4584() {
        // the stand-in atlas holds no GL texture, so there is nothing to send
    }

    /** U at a fraction (0..1) across the sprite; V likewise. */
    public float method_4580(float fraction) {
        return minU + (maxU - minU) * fraction;
    }

    public float method_4570(float fraction) {
        return minV + (maxV - minV) * fraction;
    }
}
