// Stand-in for the Minecraft client's Sprite (intermediary class_1058); only what the mod calls.
package net.minecraft;

public class class_1058 {
    private final class_2960 atlasId;

    /** A sprite of contents placed at (x, y) in an atlas of the given size. */
    public class_1058(class_2960 atlasId, class_7764 contents, int atlasWidth, int atlasHeight, int x, int y) {
        this.atlasId = atlasId;
    }

    /** Atlas id. */
    public class_2960 method_45852() {
        return atlasId;
    }

    /** Uploads the sprite to its atlas. */
    public void method_4584() {
        // the stand-in atlas holds no GL texture, so there is nothing to send
    }
}
