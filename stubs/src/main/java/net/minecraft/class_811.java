// Stand-in for the Minecraft client's ModelTransformationMode (intermediary class_811); only what the mod calls.
package net.minecraft;

/**
 * Only two of Minecraft's nine modes.
 */
public enum class_811 {
    /** Ground and fixed, with their keys in a model's "display". */
    field_4318("ground"),
    field_4319("fixed");

    private final String key;

    class_811(String key) {
        this.key = key;
    }

    public String key() {
        return key;
    }
}
