// Stand-in for the Minecraft client's UnbakedModel (intermediary class_1100); only what the mod calls.
package net.minecraft;

import java.util.function.Function;

public interface class_1100 {
    /** Bakes the model with a baker, a sprite lookup and bake settings. */
    class_1087 method_4753(class_7775 baker, Function<class_4730, class_1058> textureGetter, class_3665 settings, class_2960 id);
}
