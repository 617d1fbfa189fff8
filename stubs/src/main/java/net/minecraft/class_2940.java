// Stand-in for the Minecraft client's TrackedData key (intermediary class_2940); only what the mod calls.
package net.minecraft;

public class class_2940<T> {
    private final int id;

    public class_2940(int id) {
        this.id = id;
    }

    /** Id of the tracked value. */
    public int method_12713() {
        return id;
    }
}
