// Stand-in for the Minecraft client's BakedModel (intermediary class_1087); only what the mod calls.
package net.minecraft;

import java.util.List;

public interface class_1087 {
    /** Quads culled by a face (null: the quads tied to no face). */
    List<class_777> method_4707(class_2680 state, class_2350 face, class_5819 random);

    /** Has depth (drawn in 3-D in a GUI). */
    boolean method_4712();

    /** Display transformations. */
    class_809 method_4709();
}
