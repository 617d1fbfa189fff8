// Stand-in for the Minecraft client's LivingEntityRenderer (intermediary class_922); only what the mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class class_922<T extends class_1309, M extends class_583<T>> implements class_3883<T, M> {
    private final M model;
    private final List<class_3887<T, M>> features = new ArrayList<>();

    /**
     * Ignores the context and shadow radius, which Minecraft's passes on to the entity renderer.
     */
    protected class_922(class_5617.class_5618 ctx, M model, float shadowRadius) {
        this.model = model;
    }

    /** Adds a feature renderer. */
    public final boolean method_4046(class_3887<T, M> feature) {
        return features.add(feature);
    }

    @Override
    public M method_4038() {
        return model;
    }

    /** Feature renderers. */
    public List<class_3887<T, M>> getFeatures() {
        return Collections.unmodifiableList(features);
    }
}
