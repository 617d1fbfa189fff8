// Stand-in for the UI library's component base class (gg.brivodor.elementa.UIComponent).
package gg.brivodor.elementa

import gg.brivodor.elementa.constraints.XConstraint
import gg.brivodor.elementa.constraints.animation.AnimatingConstraints
import gg.brivodor.elementa.events.UIClickEvent
import gg.brivodor.elementa.font.FontProvider
import gg.brivodor.universal.UMatrixStack
import gg.brivodor.universal.UMouse
import java.awt.Color
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A node of the UI tree: children, a parent, constraints that resolve to absolute pixels against the
 * parent, hidden/floating flags and input listeners. Hidden components stay in their parent's [children]
 * (so [isHidden] can be asked) but are skipped by layout, drawing and input.
 */
abstract class UIComponent {
    open var componentName: String = javaClass.simpleName

    /** Children in drawing order; safe to change while being walked. */
    val children: MutableList<UIComponent> = CopyOnWriteArrayList()

    lateinit var parent: UIComponent

    open var constraints: UIConstraints = UIConstraints(this)

    private var hidden = false
    private var floating = false
    private var wasHovered = false
    private val resolving = BooleanArray(4)
    private val animations = CopyOnWriteArrayList<AnimatingConstraints>()

    private val mouseClickListeners = CopyOnWriteArrayList<UIComponent.(UIClickEvent) -> Unit>()
    private val mouseReleaseListeners = CopyOnWriteArrayList<UIComponent.() -> Unit>()
    private val mouseDragListeners = CopyOnWriteArrayList<UIComponent.(Float, Float, Int) -> Unit>()
    private val mouseEnterListeners = CopyOnWriteArrayList<UIComponent.() -> Unit>()
    private val mouseLeaveListeners = CopyOnWriteArrayList<UIComponent.() -> Unit>()

    // ---- tree ----

    open fun addChild(component: UIComponent) = apply {
        component.parent = this
        children.add(component)
    }

    open fun removeChild(component: UIComponent) = apply { children.remove(component) }

    open fun clearChildren() = apply { children.clear() }

    fun parentOrNull(): UIComponent? = if (::parent.isInitialized && parent !== this) parent else null

    // ---- hidden / floating ----

    /**
     * Marks this component hidden: it keeps its place in the parent but is neither laid out, drawn nor clicked.
     * Hiding is never animated here, so [instantly] makes no difference.
     */
    open fun hide(instantly: Boolean = false) {
        hidden = true
    }

    /** Shows a hidden component again at the place it kept. */
    open fun unhide(instantly: Boolean) {
        hidden = false
    }

    fun isHidden() = hidden

    /** Floating components are drawn after, and take clicks before, the rest of their window. */
    open fun setFloating(floating: Boolean) {
        this.floating = floating
    }

    fun isFloating() = floating

    /** Not hidden, nor under a hidden ancestor. */
    fun isVisibleInTree(): Boolean {
        var current: UIComponent? = this
        while (current != null) {
            if (current.hidden) return false
            current = current.parentOrNull()
        }
        return true
    }

    // ---- layout ----

    open fun getLeft(): Float = guarded(0) { constraints.x.getXPosition(this) }
    open fun getTop(): Float = guarded(1) { constraints.y.getYPosition(this) }
    open fun getWidth(): Float = guarded(2) { constraints.width.getWidth(this) }
    open fun getHeight(): Float = guarded(3) { constraints.height.getHeight(this) }
    fun getRight() = getLeft() + getWidth()
    fun getBottom() = getTop() + getHeight()

    @get:JvmName("width")
    val width: Float get() = getWidth()

    @get:JvmName("height")
    val height: Float get() = getHeight()

    fun setX(constraint: XConstraint) = apply { constraints.x = constraint }

    open fun getColor(): Color = constraints.color.getColor(this)

    fun getFontProvider(): FontProvider = constraints.fontProvider

    /** A constraint that loops back to itself resolves to 0 instead of overflowing the stack. */
    private inline fun guarded(slot: Int, resolve: () -> Float): Float {
        if (resolving[slot]) return 0f
        resolving[slot] = true
        try {
            return resolve()
        } finally {
            resolving[slot] = false
        }
    }

    internal fun parentLeft() = parentOrNull()?.getLeft() ?: 0f
    internal fun parentTop() = parentOrNull()?.getTop() ?: 0f
    internal fun parentWidth() = parentOrNull()?.getWidth() ?: 0f
    internal fun parentHeight() = parentOrNull()?.getHeight() ?: 0f

    internal fun visibleChildren() = children.filter { !it.hidden }

    internal fun previousVisibleSibling(): UIComponent? {
        val siblings = parentOrNull()?.children ?: return null
        val index = siblings.indexOf(this)
        return (index - 1 downTo 0).map { siblings[it] }.firstOrNull { !it.hidden }
    }

    fun isPointInside(x: Float, y: Float) = x >= getLeft() && x < getRight() && y >= getTop() && y < getBottom()

    /** Whether the mouse ([UMouse.Scaled]) is over this visible component. */
    fun isHovered(): Boolean =
        isVisibleInTree() && isPointInside(UMouse.Scaled.getX().toFloat(), UMouse.Scaled.getY().toFloat())

    // ---- listeners ----

    fun onMouseClick(listener: UIComponent.(UIClickEvent) -> Unit) = apply { mouseClickListeners += listener }
    fun onMouseRelease(listener: UIComponent.() -> Unit) = apply { mouseReleaseListeners += listener }

    /** [listener] gets the mouse position relative to this component and the held button. */
    fun onMouseDrag(listener: UIComponent.(mouseX: Float, mouseY: Float, mouseButton: Int) -> Unit) =
        apply { mouseDragListeners += listener }

    fun onMouseEnter(listener: UIComponent.() -> Unit) = apply { mouseEnterListeners += listener }
    fun onMouseLeave(listener: UIComponent.() -> Unit) = apply { mouseLeaveListeners += listener }

    // ---- input ----

    /**
     * The topmost visible component under the point: later children before earlier ones and before this
     * one; floating subtrees are left to the window.
     */
    internal open fun hitTest(x: Float, y: Float): UIComponent? {
        if (hidden) return null
        for (child in children.asReversed()) {
            if (child.floating) continue
            child.hitTest(x, y)?.let { return it }
        }
        return if (isPointInside(x, y)) this else null
    }

    /**
     * Gives the click to the topmost component under the point, then to each of its ancestors up to this
     * one, until a listener stops it. Each gets the position relative to itself.
     */
    open fun mouseClick(mouseX: Double, mouseY: Double, button: Int) {
        val target = hitTest(mouseX.toFloat(), mouseY.toFloat()) ?: return
        var current: UIComponent? = target
        while (current != null) {
            val event = UIClickEvent(mouseX.toFloat(), mouseY.toFloat(), button, target, current)
            current.mouseClickListeners.forEach { it(current!!, event) }
            if (event.propagationStopped || current === this) break
            current = current.parentOrNull()
        }
    }

    /** Tells every visible component in this tree that the mouse button went up. */
    open fun mouseRelease() {
        if (hidden) return
        mouseReleaseListeners.forEach { it(this) }
        children.forEach { it.mouseRelease() }
    }

    /** A scroll: nothing listens for one here, so it does nothing. */
    open fun mouseScroll(delta: Double) {}

    /** Tells every visible component in this tree that the mouse moved to ([mouseX], [mouseY]) with [button] held. */
    open fun dragMouse(mouseX: Float, mouseY: Float, button: Int) {
        if (hidden) return
        val relativeX = mouseX - getLeft()
        val relativeY = mouseY - getTop()
        mouseDragListeners.forEach { it(this, relativeX, relativeY, button) }
        children.forEach { it.dragMouse(mouseX, mouseY, button) }
    }

    /** A typed key: nothing listens for one here, so it does nothing. */
    open fun keyType(typedChar: Char, keyCode: Int) {}

    // ---- per-frame work (animations, hover) ----

    /**
     * Run by the window before each draw for every visible component: finished animations put their targets
     * in place and run their completion actions, and mouse enter/leave listeners fire on hover changes.
     */
    internal fun frame(now: Long, mouseX: Float, mouseY: Float) {
        if (hidden) return
        for (animation in animations) {
            if (animation.isSuperseded) {
                animations.remove(animation)
            } else if (animation.update(now)) {
                animations.remove(animation)
                animation.completeActions.forEach { it() }
            }
        }
        val hovered = !hidden && isPointInside(mouseX, mouseY)
        if (hovered != wasHovered) {
            wasHovered = hovered
            (if (hovered) mouseEnterListeners else mouseLeaveListeners).forEach { it(this) }
        }
        children.forEach { it.frame(now, mouseX, mouseY) }
    }

    // ---- animation ----

    fun makeAnimation() = AnimatingConstraints(this)

    fun animateTo(constraints: AnimatingConstraints) {
        constraints.start()
        animations += constraints
    }


    // ---- drawing ----

    /** Called by each component's draw before it draws itself; does nothing unless overridden. */
    open fun beforeDraw(matrixStack: UMatrixStack) {}

    /** Called at the end of draw, after the children; does nothing unless overridden. */
    open fun afterDraw(matrixStack: UMatrixStack) {}

    /** Draws the visible, non-floating children, then [afterDraw]. Subclasses call [beforeDraw] first. */
    open fun draw(matrixStack: UMatrixStack) {
        children.forEach { if (!it.hidden && !it.floating) it.draw(matrixStack) }
        afterDraw(matrixStack)
    }

    // ---- property delegation: `val name by component` ----

    /** Lets `val x by component` inside a component keep the component's own type and name it. */
    operator fun <T : UIComponent> T.provideDelegate(thisRef: Any?, property: KProperty<*>): ReadOnlyProperty<Any?, T> {
        componentName = property.name
        return ReadOnlyProperty { _, _ -> this }
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): UIComponent = this

    override fun toString() = componentName
}
