// Stand-in for the Minecraft client's SpriteAtlasManager (intermediary class_4724); the mod only names its inner class as a parameter.
package net.minecraft;

public class class_4724 {
    /** Atlas preparation. */
    public static class class_7774 {
    }
}
