// Stand-in for the Minecraft client's AnimationResourceMetadata (intermediary class_1079); only what the mod calls.
package net.minecraft;

import java.util.List;

public class class_1079 {
    /** Metadata section reader under the key "animation". */
    public static final class_3270<class_1079> field_5337 = () -> "animation";

    private final List<class_1080> frames;
    private final int width;
    private final int height;
    private final int defaultFrameTime;
    private final boolean interpolate;

    public class_1079(List<class_1080> frames, int width, int height, int defaultFrameTime, boolean interpolate) {
        this.frames = frames;
        this.width = width;
        this.height = height;
        this.defaultFrameTime = defaultFrameTime;
        this.interpolate = interpolate;
    }

    /** Frames. */
    public List<class_1080> frames() {
        return frames;
    }
}
