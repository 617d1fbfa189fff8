// Stand-in for the Minecraft client's SimpleOption (intermediary class_7172); only what the mod calls.
package net.minecraft;

public class class_7172<T> {
    private T value;

    /**
     * Minecraft's constructor also needs a key, text, callbacks and a default.
     */
    public class_7172(T value) {
        this.value = value;
    }

    /** Value. */
    public T method_41753() {
        return value;
    }
}
