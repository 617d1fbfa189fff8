// Stand-in for the Minecraft client's BlockState (intermediary class_2680); only what the mod calls.
package net.minecraft;

public class class_2680 {
    private final class_2248 block;

    public class_2680(class_2248 block) {
        this.block = block;
    }

    /** Block. */
    public class_2248 method_26204() {
        return block;
    }
}
