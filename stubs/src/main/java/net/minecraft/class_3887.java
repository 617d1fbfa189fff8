// Stand-in for the Minecraft client's FeatureRenderer (intermediary class_3887); only what the mod calls.
package net.minecraft;

public abstract class class_3887<T extends class_1297, M extends class_583<T>> {
    private final class_3883<T, M> context;

    public class_3887(class_3883<T, M> context) {
        this.context = context;
    }

    /** Model of the renderer this feature belongs to. */
    public M method_17165() {
        return context.method_4038();
    }

    /** Renders the feature for an entity. */
    public abstract void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light, T entity, float limbAngle,
                                     float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch);
}
