// Stand-in for the Minecraft client's Random (intermediary class_5819); only what the mod calls.
package net.minecraft;

import java.util.Random;

public class class_5819 {
    private final Random random;

    private class_5819(long seed) {
        this.random = new Random(seed);
    }

    /** A new random source. */
    public static class_5819 method_43047() {
        return new class_5819(System.nanoTime());
    }

    /** Sets the seed. */
    public void method_43052(long seed) {
        random.setSeed(seed);
    }
}
