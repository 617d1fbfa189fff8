// Stand-in for blaze3d's RenderSystem; only what the mod calls.
package com.mojang.blaze3d.systems;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class RenderSystem {
    private static volatile Thread renderThread;
    private static final ConcurrentLinkedQueue<Runnable> recordedCalls = new ConcurrentLinkedQueue<>();

    private RenderSystem() {
    }

    /** Makes the calling thread the render thread. */
    public static void initRenderThread() {
        // Unlike blaze3d, which throws once a render thread is set, this can be called again.
        renderThread = Thread.currentThread();
    }

    public static boolean isOnRenderThread() {
        return Thread.currentThread() == renderThread;
    }

    /** Queues a call for the render thread; {@link #replayQueue()} runs the queue. */
    public static void recordRenderCall(Runnable call) {
        recordedCalls.add(call);
    }

    /** Runs the queued render calls, as the render thread does each frame: the calling thread becomes the render thread. */
    public static void replayQueue() {
        renderThread = Thread.currentThread();
        Runnable call;
        while ((call = recordedCalls.poll()) != null) {
            call.run();
        }
    }
}
