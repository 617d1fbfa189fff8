// Stand-in for the Minecraft client's RenderLayer (intermediary class_1921); only what the mod calls.
package net.minecraft;

public record class_1921(String name, class_2960 texture) {
    /** Entity-translucent layer of a texture. */
    public static class_1921 method_23580(class_2960 texture) {
        return new class_1921("entity_translucent", texture);
    }
}
