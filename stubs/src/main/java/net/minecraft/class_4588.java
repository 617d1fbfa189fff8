// Stand-in for the Minecraft client's VertexConsumer (intermediary class_4588); only what the mod calls.
package net.minecraft;

@FunctionalInterface
public interface class_4588 {
    /** Takes a baked quad under a matrix entry, tinted and lit. */
    void method_22919(class_4587.class_4665 entry, class_777 quad, float red, float green, float blue, int light, int overlay);
}
