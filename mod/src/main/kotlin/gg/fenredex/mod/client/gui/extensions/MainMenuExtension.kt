/*
 * Adds connection status indicators, a Store button with its modal, and a startup popup to the
 * main menu window. onCreate subscribes to the backend session state and onDestroy runs the stored
 * unsubscribe functions, so the two must be called as a pair. Each screen initialization clears
 * the window and rebuilds the indicators, button and modal, except for users flagged as cracked,
 * who only get the popup. The popup is built lazily during rendering and shown at most once per
 * initialization; once the user closes it, the popup logic stops running for this extension.
 */
package gg.fenredex.mod.client.gui.extensions

import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.components.UIText
import gg.brivodor.elementa.components.Window
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.ChildBasedMaxSizeConstraint
import gg.brivodor.elementa.constraints.ChildBasedSizeConstraint
import gg.brivodor.elementa.constraints.SiblingConstraint
import gg.brivodor.elementa.dsl.childOf
import gg.brivodor.elementa.dsl.constrain
import gg.brivodor.elementa.dsl.pixels
import gg.brivodor.universal.UDesktop
import gg.brivodor.universal.UMatrixStack
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.connection.LocalConnectionManager
import gg.fenredex.mod.client.gui.components.StartupPopupComponent
import gg.fenredex.mod.client.gui.components.StatusIndicatorComponent
import gg.fenredex.mod.client.gui.components.icons.BlockIconComponent
import gg.fenredex.mod.client.gui.components.interactions.ButtonComponent
import gg.fenredex.mod.client.gui.components.interactions.modal.ModalComponent
import gg.fenredex.mod.client.gui.components.store.StoreModalContentComponent
import gg.fenredex.mod.client.sse.ServerSessionManager
import java.net.URI

class MainMenuExtension : ScreenExtension() {
    /**
     * Holds the unsubscribe functions returned by onSetValue; onDestroy invokes and clears them so
     * listeners do not outlive the extension.
     */
    private val unregisterCallbacks = mutableListOf<() -> Unit>()

    /**
     * Passed to the first popup's constructor and then set false, so popups rebuilt after later
     * initializations receive false.
     */
    private var initialStart: Boolean = true
    private var isPopupShown: Boolean = false
    /**
     * Set by the popup's close callback and never reset here, so after one close onScreenRender
     * skips all popup work.
     */
    private var isPopupClosed: Boolean = false
    private var popup: StartupPopupComponent? = null

    private var appIndicator: StatusIndicatorComponent? = null
    var backendIndicator: StatusIndicatorComponent? = null

    private var storeModal: ModalComponent? = null
    private var storeModalContent: StoreModalContentComponent? = null

    override fun onCreate() {
        unregisterCallbacks.add(ServerSessionManager.connectionState.onSetValue { newState ->
            Window.enqueueRenderOperation {
                // The backend indicator is visible only while disconnected: a true state hides it
                // and a false state shows it.
                if (newState) {
                    backendIndicator?.hide(instantly = true)
                } else {
                    backendIndicator?.unhide(instantly = true)
                }
            }
        })
    }

    override fun onDestroy() {
        unregisterCallbacks.forEach { it() }
        unregisterCallbacks.clear()
    }

    override fun onScreenInitialize() {
        // Reset the Window's children
        window.clearChildren()
        popup = null
        isPopupShown = false

        if (!Mantle.isCrackedUser) {
            setupIndicators()
            setupButtons()
            setupModals()
        }
    }

    override fun onScreenRender(stack: UMatrixStack, mouseX: Int, mouseY: Int, tickDelta: Float) {
        if (!isPopupClosed) {
            // popup is null after every initialization, so a fresh popup is attached to the
            // cleared window on the next render.
            if (popup == null || initialStart) {
                popup = StartupPopupComponent(
                    initialStart,
                    if (Mantle.isCrackedUser) {
                        "Mantle requires you to own an official Minecraft account. Please purchase a licensed copy of the game to continue."
                    } else {
                        "Looks like you don't have the Mantle App open! For the Mantle Mod to function, you need to have the App open. Click me to get started!"
                    }
                ).childOf(window).apply {
                    onMouseClick {
                        if (!Mantle.isCrackedUser) {
                            // Only non-cracked users get the download link; for cracked users a
                            // click does nothing.
                            UDesktop.browse(URI.create("https://app-vendor.example/download"))
                        }
                    }
                    onClose {
                        isPopupClosed = true
                    }
                }

                initialStart = false
            }

            // Shown when the local app has never connected or the user is cracked; isPopupShown
            // limits it to one showNaturally per initialization.
            if ((!LocalConnectionManager.hasConnectedPreviously || Mantle.isCrackedUser) && !isPopupShown) {
                popup?.showNaturally()
                isPopupShown = true
            }
        }
    }

    private fun setupIndicators() {
        appIndicator = StatusIndicatorComponent(
            LocalConnectionManager.connectionState,
            { _ -> },
            { }
        ).constrain {
            x = 20.pixels
            y = 20.pixels
            width = 30.pixels
            height = 30.pixels
        } childOf window

        backendIndicator = StatusIndicatorComponent(
            ServerSessionManager.connectionState,
            { _ -> },
            { }
        ).constrain {
            x = 20.pixels
            // Placed 5 pixels below the previous sibling, the app indicator, so the order in which
            // the two are added matters.
            y = SiblingConstraint(5f)
            width = 30.pixels
            height = 30.pixels
        } childOf window
        // The listener reacts only to later changes, so the current state is applied here to hide
        // an already connected indicator.
        if (ServerSessionManager.connectionState.get()) {
            backendIndicator?.hide(instantly = true)
        }
    }

    private fun setupButtons() {
        val buttons by UIContainer().constrain {
            // Width is the children's combined width plus 3 pixels between them; y sits 24 pixels
            // above the bottom edge.
            width = ChildBasedSizeConstraint(3f)
            height = ChildBasedMaxSizeConstraint()

            x = CenterConstraint()
            y = 24.pixels(alignOpposite = true)
        } childOf window

        val storeButton by ButtonComponent().constrain {
            x = SiblingConstraint(6f)
        } childOf buttons

        val storeButtonContent by UIContainer().constrain {
            x = CenterConstraint()
            y = CenterConstraint()

            width = ChildBasedSizeConstraint(5f)
            height = ChildBasedMaxSizeConstraint()
        } childOf storeButton

        val storeButtonIcon by BlockIconComponent().constrain {
            y = CenterConstraint()

            width = 12.pixels
            height = 12.pixels
        } childOf storeButtonContent

        val storeButtonText by UIText("Store").constrain {
            x = SiblingConstraint(5f)
            y = CenterConstraint()

            fontProvider = Mantle.bahnschriftFontProvider
        } childOf storeButtonContent

        storeButton.onMouseClick { event ->
            if (event.mouseButton != 0) return@onMouseClick

            storeModal?.show()
        }
    }

    private fun setupModals() {
        // Store Modal
        storeModal = ModalComponent()
            .childOf(window)
            .also { it.hide() }
        storeModalContent = StoreModalContentComponent(
            modal = storeModal!!
        ).constrain {
            x = CenterConstraint()
            y = CenterConstraint()
            width = ChildBasedSizeConstraint()
            height = ChildBasedSizeConstraint()
        } childOf storeModal!!
    }
}
