// Stand-in for the Minecraft client's SkinTextures (intermediary class_8685); only what the mod calls.
package net.minecraft;

/** Skin texture, skin URL, cape texture, elytra texture, model, secure. */
public record class_8685(class_2960 comp_1626, String comp_1911, class_2960 comp_1627, class_2960 comp_1628,
                         class_7920 comp_1629, boolean comp_1630) {

    /** Skin model. */
    public enum class_7920 {
        field_41122,
        field_41123
    }
}
