// Stand-in for the Minecraft client's World (intermediary class_1937); only what the mod calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1937 implements class_1922 {
    private final Map<class_2338, class_2680> blocks = new HashMap<>();

    /** Block state at a position; air where nothing was set. */
    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    /** Sets the block state at a position. */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        // Always true and flags ignored; Minecraft's World can refuse and return false.
        blocks.put(pos, state);
        return true;
    }
}
