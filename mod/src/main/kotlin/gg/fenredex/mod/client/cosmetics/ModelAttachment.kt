/*
 * Lists the player parts a model cosmetic can be attached to, each with a fixed offset in blocks.
 */
package gg.fenredex.mod.client.cosmetics

/**
 * The player part a model cosmetic is worn on. Each [offset] moves the centre of the model's
 * 16-unit block from where CosmeticLayer puts it (0.75 below the part's pivot) to the centre of
 * that part; x and y are flipped there, so a part left of and above the pivot gets a positive x
 * and y.
 */
enum class ModelAttachment(val offset: ModelOffset) {
    HEAD(ModelOffset(0f, 1f, 0f)),
    BODY(ModelOffset(0f, 0.375f, 0f)),
    /**
     * The two arms differ only in the sign of x, 1/16 of a block either way.
     */
    LEFT_ARM(ModelOffset(-0.0625f, 0.5f, 0f)),
    RIGHT_ARM(ModelOffset(0.0625f, 0.5f, 0f)),
    LEFT_LEG(ModelOffset(0f, 0.375f, 0f)),
    RIGHT_LEG(ModelOffset(0f, 0.375f, 0f))
}
