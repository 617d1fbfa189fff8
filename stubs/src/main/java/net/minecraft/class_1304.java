// Stand-in for the Minecraft client's EquipmentSlot (intermediary class_1304); only what the mod calls.
package net.minecraft;

public enum class_1304 {
    /** Main hand, off hand, feet, legs, chest, head. */
    field_6173,
    field_6171,
    field_6166,
    field_6172,
    field_6174,
    field_6169
}
