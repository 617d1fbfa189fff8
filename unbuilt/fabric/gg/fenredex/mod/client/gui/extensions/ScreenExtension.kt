/*
 * Attaches an Elementa window to a Minecraft screen through a static registry mapping screen
 * classes to extension classes. get builds a fresh extension and runs onCreate; the host then
 * calls initialize, forwards input and render, and finally calls close.
 */
package gg.fenredex.mod.client.gui.extensions

import gg.brivodor.elementa.ElementaVersion
import gg.brivodor.elementa.components.Window
import gg.brivodor.universal.UMatrixStack
import gg.fenredex.mod.client.exceptions.BrokenScreenExtensionException
import net.minecraft.class_437

abstract class ScreenExtension {

    var previousScreen: class_437? = null
        private set
    val window = Window(ElementaVersion.V5)

    companion object {

        private val extensions = mutableMapOf<Class<out class_437>, Class<out ScreenExtension>>()

        @JvmStatic
        fun get(screen: class_437): ScreenExtension? {
            // Lookup uses the exact runtime class, so a subclass of a registered screen gets no
            // extension.
            val extensionClass = extensions[screen::class.java] ?: return null
            // Each call makes a new instance by reflection, which needs a public no-argument
            // constructor.
            val extension = extensionClass.getConstructor()?.newInstance() ?:
                throw BrokenScreenExtensionException(screen::class.java)
            
            extension.onCreate()
            return extension
        }

        @JvmStatic
        fun register(screen: Class<out class_437>, extension: Class<out ScreenExtension>) {
            extensions[screen] = extension
        }

    }

    fun initialize() {
        window.onWindowResize()
        onScreenInitialize()
    }

    fun close() {
        onDestroy()
        onScreenClose()
    }

    fun keyPress(keyCode: Int, typedChar: Char) {
        window.keyType(typedChar, keyCode)
    }

    fun mouseClick(mouseX: Double, mouseY: Double, button: Int): Boolean {
        window.mouseClick(mouseX, mouseY, button)
        // True when any top-level window child is under the pointer, telling the caller whether
        // the click hit this overlay.
        return window.children.any { it.isHovered() }
    }

    fun mouseRelease(): Boolean {
        window.mouseRelease()
        return window.children.any { it.isHovered() }
    }

    fun mouseScroll(delta: Double) {
        window.mouseScroll(delta)
    }

    fun render(stack: UMatrixStack, mouseX: Int, mouseY: Int, tickDelta: Float) {
        // The hook draws first, so the window's components appear on top of it.
        onScreenRender(stack, mouseX, mouseY, tickDelta)
        window.draw(stack)
    }

    open fun onCreate() {}

    open fun onDestroy() {}

    open fun onScreenInitialize() {}

    open fun onScreenClose() {}

    open fun onScreenRender(stack: UMatrixStack, mouseX: Int, mouseY: Int, tickDelta: Float) {}

}
