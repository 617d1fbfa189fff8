/*
 * Animates a strip of frames held in one image by copying a single frame into a frame-sized image
 * and uploading only that. setupAnimatedTexture must run after image is set and before upload,
 * because it creates rawImage. After that, doTick advances frame every FRAME_TICKS calls, copies
 * the frame with copyFrame and uploads again. uploadedWidth and uploadedHeight remember the last
 * size given to prepareImage, so a same-size upload skips it.
 */
package gg.fenredex.mod.client.cosmetics

import com.mojang.blaze3d.platform.TextureUtil
import com.mojang.blaze3d.systems.RenderSystem

import kotlin.math.max

import net.minecraft.class_1011
import net.minecraft.class_1044

/**
 * A texture whose [image] holds its frames stacked top to bottom, each [aspectRatio] times as wide
 * as it is high (2 for capes). The frame shown is copied to [rawImage], which is what the GL
 * texture holds; an image no taller than one frame is a single still frame.
 */
abstract class AnimatableTexture(private val aspectRatio: Int) : class_1044() {
    /**
     * Must be set before setupAnimatedTexture, which returns at once while this is null.
     */
    var image: class_1011? = null
    var rawImage: class_1011? = null
        private set
    /**
     * Stays 1 until setup finds more than one frame; doTick uses it to leave stills alone.
     */
    var frameCount = 1
        private set

    /**
     * Ticks each frame stays on screen.
     */
    val frameCounterTick = FRAME_TICKS

    private var frame = 0
    private var ticks = 0
    /**
     * -1 matches no real size, so the first upload always calls prepareImage.
     */
    private var uploadedWidth = -1
    private var uploadedHeight = -1

    /**
     * Cuts [image] into frames and shows the first one; does nothing without an image.
     */
    fun setupAnimatedTexture() {
        val source = image ?: return
        val width = source.method_4307()
        // The frame height is width / aspectRatio, clamped to 1..method_4323. For example, width
        // 64 with ratio 2 gives 32-pixel frames. The lower bound keeps a width smaller than the
        // ratio from giving 0, which would divide by zero on the next line.
        val frameHeight = (width / aspectRatio).coerceIn(1, source.method_4323())

        // Integer division drops leftover rows: 100 rows cut into 32-pixel frames gives 3 frames.
        frameCount = max(1, source.method_4323() / frameHeight)
        frame = 0
        ticks = 0

        // The previous frame buffer is closed before it is replaced, so running setup again does
        // not leave it open.
        rawImage?.close()
        rawImage = class_1011(width, frameHeight, false)
        copyFrame()
    }

    /**
     * Puts [rawImage] into the GL texture; called off the render thread, it is queued for it.
     */
    fun upload() {
        // Requeueing itself keeps the GL calls on the render thread; the queued call rereads
        // rawImage when it runs.
        if (!RenderSystem.isOnRenderThread()) {
            RenderSystem.recordRenderCall(this::upload)
            return
        }

        val current = rawImage ?: return
        if (current.method_4307() != uploadedWidth || current.method_4323() != uploadedHeight) {
            // Storage is prepared only when the frame size differs from the last upload.
            TextureUtil.prepareImage(method_4624(), current.method_4307(), current.method_4323())
            uploadedWidth = current.method_4307()
            uploadedHeight = current.method_4323()
        } else {
            method_23207()
        }

        current.method_4301(0, 0, 0, false)
    }

    /**
     * Counts a tick; every [frameCounterTick] ticks the next frame (after the last, the first) is
     * shown.
     */
    fun doTick() {
        // Stills never advance. ticks is incremented before the comparison, so with FRAME_TICKS at
        // 2 the frame changes on every second call.
        if (frameCount <= 1 || ++ticks < frameCounterTick) {
            return
        }

        ticks = 0
        // Wraps after the last frame: with 4 frames the order is 0, 1, 2, 3, 0.
        frame = (frame + 1) % frameCount
        copyFrame()
        upload()
    }

    override fun close() {
        image?.close()
        rawImage?.close()
        image = null
        rawImage = null
        // Both images are closed and nulled before method_4528, so any later copyFrame or upload
        // returns early.
        method_4528()
    }

    private fun copyFrame() {
        val source = image ?: return
        val target = rawImage ?: return
        // The first row of the current frame in the strip: frame 2 of 32-pixel frames starts at
        // row 64.
        val top = frame * target.method_4323()

        for (y in 0 until target.method_4323()) {
            for (x in 0 until target.method_4307()) {
                // A pixel-by-pixel copy, costing width × frame height per frame change.
                target.method_4305(x, y, source.method_4315(x, top + y))
            }
        }
    }

    private companion object {
        const val FRAME_TICKS = 2
    }
}
