// Stand-in for the Minecraft client's Registries (intermediary class_7923); only what the mod calls.
package net.minecraft;

public final class class_7923 {
    /** Blocks, items (both read unknown entries as "minecraft:air"), enchantments. */
    public static final class_2378<class_2248> field_41175 = new class_2378<>(new class_2960("air"));
    public static final class_2378<class_1792> field_41178 = new class_2378<>(new class_2960("air"));
    public static final class_2378<class_1887> field_41176 = new class_2378<>(null);

    private class_7923() {
    }
}
