// Stand-in for the Minecraft client's EnchantmentHelper (intermediary class_1890); only what the mod calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1890 {
    private class_1890() {
    }

    /** Enchantments of a stack with their levels. */
    public static Map<class_1887, Integer> method_8222(class_1799 stack) {
        return new LinkedHashMap<>(stack.enchantments());
    }
}
