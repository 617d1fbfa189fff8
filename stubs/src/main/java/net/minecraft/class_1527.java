// Stand-in for the Minecraft client's ender dragon PhaseType (intermediary class_1527); only what the mod calls.
package net.minecraft;

public class class_1527<T> {
    /** Dying. */
    public static final class_1527<Object> field_7068 = new class_1527<>(9, "Dying");

    private final int id;
    private final String name;

    public class_1527(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /** Type id. */
    public int method_6871() {
        return id;
    }

    @Override
    public String toString() {
        return name + " (#" + id + ")";
    }
}
