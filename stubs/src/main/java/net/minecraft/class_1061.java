// Stand-in for the Minecraft client's TextureTickListener (intermediary class_1061); only what the mod calls.
package net.minecraft;

public interface class_1061 {
    /** Advances the texture by one tick. */
    void method_4622();
}
