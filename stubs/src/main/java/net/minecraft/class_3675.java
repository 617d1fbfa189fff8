// Stand-in for the Minecraft client's InputUtil (intermediary class_3675): keys and which keys are held.
package net.minecraft;

import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class class_3675 {
    private static final Map<Long, Set<Integer>> heldKeys = new ConcurrentHashMap<>();

    private class_3675() {
    }

    /** Is a key code held down in a window. */
    public static boolean method_15987(long window, int code) {
        // Reads only what setKeyHeld recorded, unlike Minecraft, which asks GLFW for the key's
        // state in the window.
        return heldKeys.getOrDefault(window, Set.of()).contains(code);
    }

    /** Records a key code going down or up in a window, as the window's key callback does. */
    public static void setKeyHeld(long window, int code, boolean held) {
        Set<Integer> keys = heldKeys.computeIfAbsent(window, w -> ConcurrentHashMap.newKeySet());
        if (held) {
            keys.add(code);
        } else {
            keys.remove(code);
        }
    }

    /** Input type: keyboard key, scan code, mouse button. */
    public enum class_307 {
        field_1668,
        field_1671,
        field_1672;

        /** The key of this type with a code. */
        public class_306 method_1447(int code) {
            // A new key each time, unlike Minecraft, which caches one per code; equals still
            // matches by type and code.
            return new class_306(this, code);
        }
    }

    /** A key: type and code. */
    public static final class class_306 {
        private final class_307 type;
        private final int code;

        class_306(class_307 type, int code) {
            this.type = type;
            this.code = code;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof class_306 other && type == other.type && code == other.code;
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, code);
        }
    }
}
