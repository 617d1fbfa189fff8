// Stand-in for the Minecraft client's BasicBakedModel (intermediary class_1093); only what the mod calls.
package net.minecraft;

import java.util.List;
import java.util.Map;

public class class_1093 implements class_1087 {
    private final List<class_777> quads;
    private final Map<class_2350, List<class_777>> faceQuads;
    private final boolean hasDepth;
    private final class_809 transformation;

    /**
     * Minecraft's BasicBakedModel constructor also takes ambient-occlusion and side-lit flags, a
     * particle sprite and item overrides.
     */
    public class_1093(List<class_777> quads, Map<class_2350, List<class_777>> faceQuads, boolean hasDepth, class_809 transformation) {
        this.quads = quads;
        this.faceQuads = faceQuads;
        this.hasDepth = hasDepth;
        this.transformation = transformation;
    }

    @Override
    public List<class_777> method_4707(class_2680 state, class_2350 face, class_5819 random) {
        return face == null ? quads : faceQuads.getOrDefault(face, List.of());
    }

    @Override
    public boolean method_4712() {
        return hasDepth;
    }

    @Override
    public class_809 method_4709() {
        return transformation;
    }
}
