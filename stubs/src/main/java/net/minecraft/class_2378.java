// Stand-in for the Minecraft client's Registry (intermediary class_2378); only what the mod calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<T, class_2960> ids = new HashMap<>();
    private final class_2960 defaultId;

    /** A registry whose unknown entries read as defaultId (null for none). */
    public class_2378(class_2960 defaultId) {
        this.defaultId = defaultId;
    }

    /** Registers value under id and returns it. */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        registry.ids.put(value, id);
        return value;
    }

    /** Id of an entry; the default id (or null) when it is not registered. */
    public class_2960 method_10221(T value) {
        return ids.getOrDefault(value, defaultId);
    }
}
