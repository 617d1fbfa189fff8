/*
 * Adds two connection status indicators, a Wardrobe button and a hidden wardrobe modal to the
 * pause screen. onCreate subscribes to backend connection changes and to wallet and wardrobe
 * events, and keeps each unsubscribe function for onDestroy to run. onScreenInitialize empties the
 * window and rebuilds every component, so it can run repeatedly without duplicates. Event handlers
 * reach the UI only through nullable fields, so updates that arrive before setupModals has run, or
 * for a cracked user, change nothing.
 */
package gg.fenredex.mod.client.gui.extensions

import dev.deftu.eventbus.on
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
import gg.brivodor.elementa.dsl.provideDelegate
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.connection.LocalConnectionManager
import gg.fenredex.mod.client.events.WalletUpdateEvent
import gg.fenredex.mod.client.events.WardrobeUpdateEvent
import gg.fenredex.mod.client.gui.components.StatusIndicatorComponent
import gg.fenredex.mod.client.gui.components.icons.HangerIconComponent
import gg.fenredex.mod.client.gui.components.interactions.ButtonComponent
import gg.fenredex.mod.client.gui.components.interactions.modal.ModalComponent
import gg.fenredex.mod.client.gui.components.wardrobe.WardrobeModalContentComponent
import gg.fenredex.mod.client.sse.ServerSessionManager

class PauseMenuExtension : ScreenExtension() {
    /**
     * Holds the unregister function returned by each subscription in onCreate, so onDestroy can
     * detach every listener that refers to this extension.
     */
    private val unregisterCallbacks = mutableListOf<() -> Unit>()

    private var appIndicator: StatusIndicatorComponent? = null
    internal var backendIndicator: StatusIndicatorComponent? = null

    private var wardrobeModal: ModalComponent? = null
    private var wardrobeModalContent: WardrobeModalContentComponent? = null

    override fun onCreate() {
        // The visibility change is queued as a render operation instead of being applied inside
        // the callback.
        unregisterCallbacks.add(ServerSessionManager.connectionState.onSetValue { connectionState ->
            Window.enqueueRenderOperation {
                // The backend indicator is only shown while the session is disconnected
                if (connectionState) backendIndicator?.hide(true) else backendIndicator?.unhide(true)
            }
        })

        // wardrobeModalContent stays null until setupModals runs, so a wallet or wardrobe update
        // received before then is not applied.
        unregisterCallbacks.add(Mantle.eventBus.on<WalletUpdateEvent> {
            wardrobeModalContent?.updateWallet(wallet)
        })

        unregisterCallbacks.add(Mantle.eventBus.on<WardrobeUpdateEvent> {
            wardrobeModalContent?.updateWardrobe(wardrobe)
        })
    }

    override fun onDestroy() {
        // Runs every stored unregister function, then clears the list so a later onCreate starts
        // empty and nothing is unregistered twice.
        unregisterCallbacks.forEach { it.invoke() }
        unregisterCallbacks.clear()
    }

    override fun onScreenInitialize() {
        window.clearChildren()

        // Cracked users get an empty window, because clearChildren has already removed the earlier
        // components.
        if (Mantle.isCrackedUser) return

        println("Mantle: Initializing pause menu extension")

        // The modal is added last, after the indicators and buttons, so it is the final child of
        // the window.
        setupIndicators()
        setupButtons()
        setupModals()
    }

    private fun setupIndicators() {
        appIndicator = (StatusIndicatorComponent(
            LocalConnectionManager.connectionState,
            { connected -> if (connected) "Connected to the Mantle app" else "Not connected to the Mantle app" },
            { "Mantle App" }
        ) constrain {
            x = 20.pixels
            y = 20.pixels
            width = 30.pixels
            height = 30.pixels
        }) childOf window

        backendIndicator = (StatusIndicatorComponent(
            ServerSessionManager.connectionState,
            { connected -> if (connected) "Connected to the Mantle backend" else "Not connected to the Mantle backend" },
            { "Mantle Backend" }
        ) constrain {
            x = 20.pixels
            // The indicator sits 5 pixels below its sibling, the app indicator. That one ends at y
            // 50 (20 plus 30), so this one starts at y 55.
            y = SiblingConstraint(5f)
            width = 30.pixels
            height = 30.pixels
        }) childOf window

        // Applies the backend state that holds at build time, so a session that is already
        // connected starts with this indicator hidden.
        if (ServerSessionManager.connectionState.get()) backendIndicator?.hide(true)
    }

    private fun setupButtons() {
        val buttons by (UIContainer() constrain {
            width = ChildBasedSizeConstraint(3f)
            height = ChildBasedMaxSizeConstraint()
            x = CenterConstraint()
            // alignOpposite measures from the bottom edge, so the row sits 24 pixels above the
            // bottom of the screen.
            y = 24.pixels(alignOpposite = true)
        }) childOf window

        val wardrobeButton by ButtonComponent() childOf buttons
        val wardrobeButtonContent by (UIContainer() constrain {
            x = CenterConstraint()
            y = CenterConstraint()
            width = ChildBasedSizeConstraint(5f)
            height = ChildBasedMaxSizeConstraint()
        }) childOf wardrobeButton
        val wardrobeButtonIcon by (HangerIconComponent() constrain {
            y = CenterConstraint()
            width = 12.pixels
            height = 12.pixels
        }) childOf wardrobeButtonContent
        val wardrobeButtonText by (UIText("Wardrobe") constrain {
            // Puts the text 5 pixels to the right of the 12-pixel icon, so it starts at x 17
            // inside the content container.
            x = SiblingConstraint(5f)
            y = CenterConstraint()
            fontProvider = Mantle.bahnschriftFontProvider
        }) childOf wardrobeButtonContent

        wardrobeButton.onMouseClick {
            // Only mouse button 0 opens the modal. Any other button is ignored.
            if (it.mouseButton != 0) return@onMouseClick
            wardrobeModal?.show()
        }
    }

    private fun setupModals() {
        wardrobeModal = ModalComponent() childOf window
        // The modal starts hidden. The Wardrobe button is the only path shown here that calls
        // show.
        wardrobeModal?.hide()

        // The !! relies on wardrobeModal having been assigned two lines above.
        wardrobeModalContent = (WardrobeModalContentComponent(wardrobeModal!!) constrain {
            x = CenterConstraint()
            y = CenterConstraint()
            width = ChildBasedSizeConstraint()
            height = ChildBasedSizeConstraint()
        }) childOf wardrobeModal!!
    }
}
