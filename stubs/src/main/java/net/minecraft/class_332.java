// Stand-in for the Minecraft client's DrawContext (intermediary class_332); only what the mod calls.
package net.minecraft;

public class class_332 {
    private final class_4587 matrices = new class_4587();

    /**
     * Both arguments are ignored here, unlike Minecraft's DrawContext, which keeps them for
     * drawing.
     */
    public class_332(class_310 client, class_4597.class_4598 vertexConsumers) {
    }

    /** Matrix stack. */
    public class_4587 method_51448() {
        return matrices;
    }
}
