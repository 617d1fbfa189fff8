/*
 * Lets code attach extra UI to particular screen classes: register records extension classes per
 * screen class, and get builds fresh instances for a screen, binds the screen and calls onCreate.
 * Each instance owns its own Elementa Window, and the static helpers pass each lifecycle and input
 * event to every extension in a list. The mouse helpers report whether any extension's window has
 * a hovered child after the event. get must run before the other calls, because it is the only
 * place screen is set.
 */
package gg.fenredex.mod.client.gui.extensions

import gg.brivodor.elementa.ElementaVersion
import gg.brivodor.elementa.components.Window
import gg.brivodor.universal.UMatrixStack
import net.minecraft.class_437

abstract class ScreenExtension {

    companion object {
        private val extensions = mutableMapOf<Class<out class_437>, List<Class<out ScreenExtension>>>()

        @JvmStatic
        fun get(screen: class_437): List<ScreenExtension> {
            // The lookup uses the exact runtime class, so a subclass of a registered screen gets
            // no extensions.
            val extensions = extensions[screen.javaClass] ?: return emptyList()

            // A new instance is built on every call through the public no-arg constructor; a class
            // without one makes getConstructor throw.
            return extensions.map { it.getConstructor().newInstance() }.also {
                it.forEach { ext ->
                    ext.screen = screen
                    ext.onCreate()
                }
            }
        }

        @JvmStatic
        fun register(screen: Class<out class_437>, extension: Class<out ScreenExtension>) {
            // Throws IllegalArgumentException when the class is not a ScreenExtension subclass.
            require(ScreenExtension::class.java.isAssignableFrom(extension)) { "Screen extension $extension does not extend ScreenExtension" }

            // Duplicates are kept: registering E twice for screen A yields [E, E], so get builds
            // two E instances.
            extensions[screen] = extensions[screen] ?: emptyList()
            extensions[screen] = extensions[screen]!! + extension
        }

        /**
         * Matches only the exact class that was registered, the same as get.
         */
        @JvmStatic
        fun hasExt(screen: class_437, ext: Class<out ScreenExtension>) =
            extensions[screen.javaClass]?.contains(ext) ?: false

        @JvmStatic
        fun initialize(extensions: List<ScreenExtension>) {
            extensions.forEach {
                it.initialize()
            }
        }

        @JvmStatic
        fun resize(extensions: List<ScreenExtension>) {
            extensions.forEach {
                it.resize()
            }
        }

        @JvmStatic
        fun close(extensions: List<ScreenExtension>) {
            extensions.forEach {
                it.close()
            }
        }

        @JvmStatic
        fun keyPress(extensions: List<ScreenExtension>, keyCode: Int, typedChar: Char) {
            extensions.forEach {
                it.keyPress(keyCode, typedChar)
            }
        }

        /**
         * map runs before any, so every extension receives the click; any on its own would stop at
         * the first true.
         */
        @JvmStatic
        fun mouseClick(extensions: List<ScreenExtension>, mouseX: Double, mouseY: Double, button: Int) =
            extensions.map {
                it.mouseClick(mouseX, mouseY, button)
            }.any { it }

        @JvmStatic
        fun mouseRelease(extensions: List<ScreenExtension>) =
            extensions.map {
                it.mouseRelease()
            }.any { it }

        @JvmStatic
        fun mouseScroll(extensions: List<ScreenExtension>, delta: Double) =
            extensions.map {
                it.mouseScroll(delta)
            }.any { it }

        @JvmStatic
        fun render(extensions: List<ScreenExtension>, stack: UMatrixStack, mouseX: Int, mouseY: Int, tickDelta: Float) {
            extensions.forEach {
                it.render(stack, mouseX, mouseY, tickDelta)
            }
        }
    }

    /**
     * Set only by get, so reading it on an instance that get did not build throws
     * UninitializedPropertyAccessException.
     */
    lateinit var screen: class_437
        private set

    val window = Window(ElementaVersion.V5)

    open fun onCreate() {

    }

    open fun onDestroy() {

    }

    open fun onScreenInitialize() {

    }

    open fun onScreenClose() {

    }

    open fun onScreenRender(stack: UMatrixStack, mouseX: Int, mouseY: Int, tickDelta: Float) {

    }

    fun initialize() {
        // The window is emptied before the hook runs, so each screen init starts from no
        // components and the hook rebuilds them.
        window.clearChildren()
        onScreenInitialize()
    }

    fun resize() {
        window.onWindowResize()
    }

    fun close() {
        // onDestroy runs before onScreenClose.
        onDestroy()
        onScreenClose()
    }

    fun keyPress(keyCode: Int, typedChar: Char) {
        window.keyType(typedChar, keyCode)
    }

    fun mouseClick(mouseX: Double, mouseY: Double, button: Int): Boolean {
        window.mouseClick(mouseX, mouseY, button)
        // Only the window's direct children are checked for hover.
        return window.children.any { it.isHovered() }
    }

    fun mouseRelease(): Boolean {
        window.mouseRelease()
        return window.children.any { it.isHovered() }
    }

    fun mouseScroll(delta: Double): Boolean {
        // Scroll delta is clamped, so 3.0 becomes 1.0 and -2.5 becomes -1.0.
        window.mouseScroll(delta.coerceIn(-1.0..1.0))
        return window.children.any { it.isHovered() }
    }

    fun render(stack: UMatrixStack, mouseX: Int, mouseY: Int, tickDelta: Float) {
        // The hook runs first, so components it adds in this frame are drawn by window.draw right
        // after.
        onScreenRender(stack, mouseX, mouseY, tickDelta)
        window.draw(stack)
    }

}
