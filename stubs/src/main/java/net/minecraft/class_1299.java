// Stand-in for the Minecraft client's EntityType (intermediary class_1299); only what the mod calls.
package net.minecraft;

public class class_1299<T extends class_1297> {
    /** Ender dragon, player, item. */
    public static final class_1299<class_1297> field_6116 = new class_1299<>("ender_dragon");
    public static final class_1299<class_1657> field_6097 = new class_1299<>("player");
    public static final class_1299<class_1542> field_6052 = new class_1299<>("item");

    private final String name;

    public class_1299(String name) {
        this.name = name;
    }

    /** Reads as the translation key, "entity.minecraft.<name>". */
    @Override
    public String toString() {
        return "entity.minecraft." + name;
    }
}
