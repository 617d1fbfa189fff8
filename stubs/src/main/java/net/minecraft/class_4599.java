// Stand-in for the Minecraft client's BufferBuilderStorage (intermediary class_4599); only what the mod calls.
package net.minecraft;

public class class_4599 {
    private final class_4597.class_4598 entityVertexConsumers = new class_4597.class_4598();

    /** Entity vertex consumers. */
    public class_4597.class_4598 method_23000() {
        return entityVertexConsumers;
    }
}
