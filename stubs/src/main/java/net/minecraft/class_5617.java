// Stand-in for the Minecraft client's EntityRendererFactory (intermediary class_5617); the mod only names its Context.
package net.minecraft;

public interface class_5617 {
    /** What renderers are built with. */
    class class_5618 {
    }
}
