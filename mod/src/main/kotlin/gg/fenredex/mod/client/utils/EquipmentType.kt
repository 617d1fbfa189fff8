/*
 * Maps each of four body positions to one fixed class_1304 constant.
 */
package gg.fenredex.mod.client.utils

import net.minecraft.class_1304

enum class EquipmentType {
    HEAD,
    CHEST,
    LEGS,
    FEET;

    /**
     * The when covers every constant without an else, so adding an enum value forces a new branch
     * here.
     */
    fun toEquipmentSlot(): class_1304 = when (this) {
        HEAD -> class_1304.field_6169
        CHEST -> class_1304.field_6174
        LEGS -> class_1304.field_6172
        FEET -> class_1304.field_6166
    }
}
