// Stand-in for blaze3d's TextureUtil; only what the mod calls.
package com.mojang.blaze3d.platform;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TextureUtil {
    private static final Map<Integer, int[]> preparedSizes = new ConcurrentHashMap<>();

    private TextureUtil() {
    }

    /** Allocates storage of a size for a GL texture id. */
    public static void prepareImage(int id, int width, int height) {
        // This records the size only, whereas blaze3d allocates GL texture storage.
        preparedSizes.put(id, new int[]{width, height});
    }

    /** Width and height prepared for a texture id, or null. */
    public static int[] getPreparedSize(int id) {
        return preparedSizes.get(id);
    }
}
