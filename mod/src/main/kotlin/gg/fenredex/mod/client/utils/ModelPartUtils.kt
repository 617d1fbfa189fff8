/*
 * Maps each ModelAttachment value to its model part field on a class_591.
 */
package gg.fenredex.mod.client.utils

import gg.fenredex.mod.client.cosmetics.ModelAttachment
import net.minecraft.class_1657
import net.minecraft.class_591
import net.minecraft.class_630

fun <T : class_1657> class_591<T>.getModelPart(attachment: ModelAttachment): class_630 {
    // As an exhaustive when with no else, adding a ModelAttachment value stops compilation until
    // it is mapped here.
    return when (attachment) {
        ModelAttachment.HEAD -> field_3398
        ModelAttachment.BODY -> field_3391
        ModelAttachment.LEFT_ARM -> field_27433
        ModelAttachment.RIGHT_ARM -> field_3401
        ModelAttachment.LEFT_LEG -> field_3397
        ModelAttachment.RIGHT_LEG -> field_3392
    }
}
