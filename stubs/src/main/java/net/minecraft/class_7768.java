// Stand-in for the Minecraft client's SpriteTicker (intermediary class_7768); only what the mod calls.
package net.minecraft;

public interface class_7768 extends AutoCloseable {
    /** Ticks the animation of the sprite placed at (x, y). */
    void method_45824(int x, int y);

    @Override
    void close();
}
