// Stand-in for the Minecraft client's AbstractTexture (intermediary class_1044); only what the mod calls.
package net.minecraft;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class class_1044 implements AutoCloseable {
    private static final AtomicInteger NEXT_GL_ID = new AtomicInteger(1);

    private int glId = -1;

    /** GL texture id, handed out on first use. */
    public int method_4624() {
        if (glId == -1) {
            glId = NEXT_GL_ID.getAndIncrement();
        }
        return glId;
    }

    /** Binds the GL texture (the stand-in has no GL state: it hands out the id). */
    public void method_23207() {
        method_4624();
    }

    /** Loads the texture's data. */
    public abstract void method_4625(class_3300 resourceManager);

    /** Frees the GL id. */
    public void method_4528() {
        // Only forgets the id; Minecraft's AbstractTexture also deletes the GL texture.
        glId = -1;
    }

    @Override
    public void close() {
        method_4528();
    }
}
