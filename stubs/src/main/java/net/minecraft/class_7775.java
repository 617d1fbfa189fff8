// Stand-in for the Minecraft client's Baker (intermediary class_7775); only what the mod calls.
package net.minecraft;

public interface class_7775 {
    /** Unbaked model of an id. */
    class_1100 method_45872(class_2960 id);

    /** Baked model of an id. */
    class_1087 method_45873(class_2960 id, class_3665 settings);
}
