// Stand-in for the UI library's root component (gg.brivodor.elementa.components.Window).
package gg.brivodor.elementa.components

import gg.brivodor.elementa.ElementaVersion
import gg.brivodor.elementa.UIComponent
import gg.brivodor.universal.UMatrixStack
import gg.brivodor.universal.UMinecraft
import gg.brivodor.universal.UMouse
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The root of a UI tree, covering the client window's scaled size (`class_1041.method_4486/method_4502`),
 * read when built and on [onWindowResize]. Each [draw] first runs the queued render operations, then advances animations and
 * mouse enter/leave (and drags while a button is held), then draws the tree with floating components last.
 */
open class Window(
    val version: ElementaVersion,
    val animationFPS: Int = 244
) : UIComponent() {
    private var windowWidth = 0f
    private var windowHeight = 0f
    private var heldButton = -1
    private var lastDragX = Float.NaN
    private var lastDragY = Float.NaN

    init {
        parent = this
        onWindowResize()
    }

    override fun getLeft() = 0f
    override fun getTop() = 0f
    /**
     * The size is cached and changes only in onWindowResize; the library's Window reads the
     * current scaled resolution on every call.
     */
    override fun getWidth() = windowWidth
    override fun getHeight() = windowHeight

    /** Takes the client window's current scaled size. */
    fun onWindowResize() {
        val window = UMinecraft.getMinecraft().method_22683()
        windowWidth = window.method_4486().toFloat()
        windowHeight = window.method_4502().toFloat()
    }

    /** The visible floating components, in drawing order. */
    fun floatingComponents(): List<UIComponent> {
        val found = mutableListOf<UIComponent>()
        fun walk(component: UIComponent) {
            if (component.isHidden()) return
            if (component !== this && component.isFloating()) found += component
            component.children.forEach { walk(it) }
        }
        walk(this)
        return found
    }

    override fun hitTest(x: Float, y: Float): UIComponent? {
        for (floating in floatingComponents().asReversed()) {
            floating.hitTest(x, y)?.let { return it }
        }
        return super.hitTest(x, y) ?: this
    }

    override fun mouseClick(mouseX: Double, mouseY: Double, button: Int) {
        heldButton = button
        lastDragX = mouseX.toFloat()
        lastDragY = mouseY.toFloat()
        super.mouseClick(mouseX, mouseY, button)
    }

    override fun mouseRelease() {
        heldButton = -1
        super.mouseRelease()
    }

    override fun draw(matrixStack: UMatrixStack) {
        runRenderOperations()

        val mouseX = UMouse.Scaled.getX().toFloat()
        val mouseY = UMouse.Scaled.getY().toFloat()
        // Animations are timed by clock milliseconds here, and animationFPS is never read; the
        // library advances animations in frames, animationFPS of them per second.
        frame(clock(), mouseX, mouseY)
        if (heldButton != -1 && (mouseX != lastDragX || mouseY != lastDragY)) {
            lastDragX = mouseX
            lastDragY = mouseY
            dragMouse(mouseX, mouseY, heldButton)
        }

        beforeDraw(matrixStack)
        children.forEach { if (!it.isHidden() && !it.isFloating()) it.draw(matrixStack) }
        floatingComponents().forEach { it.draw(matrixStack) }
        afterDraw(matrixStack)
    }

    companion object {
        private val renderOperations = ConcurrentLinkedQueue<() -> Unit>()

        /** Milliseconds that animations are timed by; tests may set their own source. */
        var clock: () -> Long = { System.currentTimeMillis() }

        /** Runs [operation] at the start of the next window draw, on the drawing thread. */
        fun enqueueRenderOperation(operation: () -> Unit) {
            renderOperations += operation
        }

        /** Runs the operations queued so far (ones they queue wait for the next draw). */
        private fun runRenderOperations() {
            repeat(renderOperations.size) {
                renderOperations.poll()?.invoke() ?: return
            }
        }
    }
}
