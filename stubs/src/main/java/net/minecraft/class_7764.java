// Stand-in for the Minecraft client's SpriteContents (intermediary class_7764); only what the mod calls.
package net.minecraft;

import java.util.stream.IntStream;

public class class_7764 implements AutoCloseable {
    private final class_1011 image;
    private final class_7368 metadata;

    public class_7764(class_2960 id, class_7771 dimensions, class_1011 image, class_7368 metadata) {
        this.image = image;
        this.metadata = metadata;
    }

    /** Distinct frame indices: those of the animation metadata, or frame 0. */
    public IntStream method_45817() {
        return metadata.method_43041(class_1079.field_5337)
                .map(animation -> animation.frames().stream().mapToInt(class_1080::method_4692).distinct())
                .orElseGet(() -> IntStream.of(0));
    }

    /** Ticker of the animation, or null when not animated (a single frame). */
    public class_7768 method_45818() {
        // Always null, even for animated sprites; Minecraft's returns a ticker for sprites with
        // more than one frame.
        return null;
    }

    /** Frees the image. */
    @Override
    public void close() {
        if (image != null) {
            image.close();
        }
    }
}
