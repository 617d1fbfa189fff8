// Stand-in for the Minecraft client's Block (intermediary class_2248); only what the mod calls.
package net.minecraft;

public class class_2248 {
    private final class_2680 defaultState = new class_2680(this);

    /** Default state. */
    public class_2680 method_9564() {
        return defaultState;
    }
}
