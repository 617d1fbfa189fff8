// Stand-in for the Minecraft client's Enchantment (intermediary class_1887); only what the mod calls.
package net.minecraft;

public class class_1887 {
    private final String translationKey;

    public class_1887(String translationKey) {
        this.translationKey = translationKey;
    }

    /** Translation key. */
    public String method_8184() {
        return translationKey;
    }
}
