// Stand-in for the Minecraft client's GameMode (intermediary class_1934); only what the mod calls.
package net.minecraft;

public enum class_1934 {
    /** Survival, creative, adventure, spectator. */
    field_9215,
    field_9220,
    field_9216,
    field_9219
}
