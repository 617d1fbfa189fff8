// Stand-in for the Minecraft client's AnimationResourceMetadata (intermediary class_1079); only what the mod calls.
package net.minecraft;

import java.util.List;

public class class_1079 {
    /** Metadata section reader under the key "animation". */
    public static final class_3270<class_1079> field_5337 = () -> "animation";

    private final List<class_1080> frames;

    public class_1079(List<class_1080> frames, int width, int height, int defaultFrameTime, boolean interpolate) {
        // Only the frames are kept; other arguments are dropped.
        this.frames = frames;
    }

    /** Frames. */
    public List<class_1080> frames() {
        return frames;
    }
}
