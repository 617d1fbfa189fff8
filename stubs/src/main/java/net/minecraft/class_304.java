// Stand-in for the Minecraft client's KeyBinding (intermediary class_304): counts the presses of its key.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_304 {
    private static final Map<class_3675.class_306, List<class_304>> bindingsByKey = new ConcurrentHashMap<>();

    private final String translationKey;
    private final class_3675.class_306 boundKey;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.boundKey = type.method_1447(code);
        bindingsByKey.computeIfAbsent(boundKey, k -> new CopyOnWriteArrayList<>()).add(this);
    }

    /** A press of a key: counts one press for each binding on it. */
    public static void method_1420(class_3675.class_306 key) {
        // Every binding on the key counts the press here, unlike Minecraft, whose key map holds
        // one binding per key, so only that one counts.
        for (class_304 binding : bindingsByKey.getOrDefault(key, List.of())) {
            binding.timesPressed++;
        }
    }

    /** Sets whether a key is held for each binding on it. */
    public static void method_1416(class_3675.class_306 key, boolean pressed) {
        // nothing asks a binding whether it is held
    }

    /** Was pressed: uses up one counted press. */
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    /** Translation key. */
    public String method_1431() {
        return translationKey;
    }
}
