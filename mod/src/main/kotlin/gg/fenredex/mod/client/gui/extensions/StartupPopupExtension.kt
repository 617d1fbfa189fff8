/*
 * Adds a startup popup to a screen's extension window. The popup is built during render, shown
 * when no local connection was made before or the user is flagged cracked, and removed when the
 * connection state becomes true. The companion flags are shared by all instances: one close of a
 * popup sets isPopupDismissed, which stops any later popup.
 */
package gg.fenredex.mod.client.gui.extensions

import gg.brivodor.elementa.components.Window
import gg.brivodor.elementa.dsl.childOf
import gg.brivodor.universal.UMatrixStack
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.connection.LocalConnectionManager
import gg.fenredex.mod.client.gui.components.StartupPopupComponent

class StartupPopupExtension : ScreenExtension() {

    private val unregisterCallbacks: MutableList<() -> Unit> = mutableListOf()
    private var isPopupShown = false
    internal var popup: StartupPopupComponent? = null

    companion object {
        private var initialStart = true
        internal var isPopupDismissed = false
    }

    override fun onCreate() {
        // onSetValue returns an unregister function, kept so onDestroy can detach it; the removal
        // is queued to run with rendering.
        unregisterCallbacks += LocalConnectionManager.connectionState.onSetValue { newState ->
            Window.enqueueRenderOperation {
                if (newState) {
                    popup?.let { window.removeChild(it) }
                }
            }
        }
    }

    override fun onDestroy() {
        unregisterCallbacks.forEach { it.invoke() }
        unregisterCallbacks.clear()
    }

    override fun onScreenInitialize() {
        // initialize cleared the window, so the old popup reference is dropped and the next render
        // builds a new one.
        popup = null
        isPopupShown = false
    }

    override fun onScreenRender(stack: UMatrixStack, mouseX: Int, mouseY: Int, tickDelta: Float) {
        if (!isPopupDismissed) {
            // initialStart is true only until the first popup is built and is passed to that
            // popup's constructor.
            if (popup == null || initialStart) {
                popup = StartupPopupComponent(
                    initialStart,
                    if (Mantle.isCrackedUser)
                        "Mantle requires you to own an official Minecraft account. Please purchase a licensed copy of the game to continue."
                    else
                        "No Mantle App? Earn more gems and unlock more cosmetics with the Mantle App! Click me to learn more."
                ).childOf(window)

                popup?.onMouseClick { }
                popup?.onClose { isPopupDismissed = true }

                initialStart = false
            }

            // isPopupShown limits showNaturally to once per screen init.
            if ((!LocalConnectionManager.hasConnectedPreviously || Mantle.isCrackedUser) && !isPopupShown) {
                popup?.showNaturally()
                isPopupShown = true
            }
        }
    }
}
