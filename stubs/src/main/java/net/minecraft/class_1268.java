// Stand-in for the Minecraft client's Hand (intermediary class_1268); only what the mod calls.
package net.minecraft;

public enum class_1268 {
    /** Main hand, off hand. */
    field_5808,
    field_5810
}
