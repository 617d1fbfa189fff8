// Stand-in for the Minecraft client's TextureManager (intermediary class_1060); stores registered textures by id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1060 {
    private final Map<class_2960, class_1044> textures = new HashMap<>();

    /** Registers a texture under an id; a texture it replaces is closed. */
    public void method_4616(class_2960 id, class_1044 texture) {
        // Only stores the texture; Minecraft's TextureManager also loads it when registered.
        class_1044 old = textures.put(id, texture);
        if (old != null && old != texture) {
            old.close();
        }
    }

    /** Texture registered under id, or null. */
    public class_1044 method_4619(class_2960 id) {
        // Null when absent here; Minecraft creates and registers a resource texture instead.
        return textures.get(id);
    }

    /** Texture registered under id, or fallback. */
    public class_1044 method_34590(class_2960 id, class_1044 fallback) {
        return textures.getOrDefault(id, fallback);
    }

    /** Removes and closes the texture under id. */
    public void method_4615(class_2960 id) {
        class_1044 texture = textures.remove(id);
        if (texture != null) {
            texture.close();
        }
    }
}
