// Stand-in for the Minecraft client's Direction (intermediary class_2350); only what the mod calls.
package net.minecraft;

public enum class_2350 {
    /** Down, up, north, south, west, east. */
    field_11033("down"),
    field_11036("up"),
    field_11043("north"),
    field_11035("south"),
    field_11039("west"),
    field_11034("east");

    private final String name;

    class_2350(String name) {
        this.name = name;
    }

    /** Direction by name ("north"...), or null. */
    public static class_2350 method_10168(String name) {
        for (class_2350 direction : values()) {
            if (direction.name.equals(name)) {
                return direction;
            }
        }
        return null;
    }
}
