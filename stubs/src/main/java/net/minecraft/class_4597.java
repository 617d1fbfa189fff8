// Stand-in for the Minecraft client's VertexConsumerProvider (intermediary class_4597); only what the mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface class_4597 {
    /** Vertex consumer for a render layer. */
    class_4588 getBuffer(class_1921 layer);

    /** Immediate provider: one consumer per layer; rendering draws nothing, each consumer keeps the quads it receives. */
    class class_4598 implements class_4597 {
        private final Map<class_1921, List<class_777>> received = new LinkedHashMap<>();

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            List<class_777> quads = received.computeIfAbsent(layer, l -> new ArrayList<>());
            // Keeps only the quad, unlike Minecraft, which writes its vertices with the matrix,
            // color, light and overlay.
            return (entry, quad, red, green, blue, light, overlay) -> quads.add(quad);
        }

        /** Quads received for each layer so far. */
        public Map<class_1921, List<class_777>> getReceivedQuads() {
            return Collections.unmodifiableMap(received);
        }
    }
}
