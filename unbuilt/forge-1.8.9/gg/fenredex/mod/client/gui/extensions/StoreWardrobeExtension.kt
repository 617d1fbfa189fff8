/*
 * Adds a Store button to the screen's top-right corner, plus a Wardrobe button only when a player
 * exists and the screen is the in-game pause menu. Each button opens a modal, and the modal's
 * content component is initialized on the first open. onCreate subscribes to user, wallet,
 * spotlight and wardrobe events and forwards them to whichever content components exist.
 * onScreenInitialize builds the components, and the handlers use null-safe calls, so they do
 * nothing until it has run or when no wardrobe was built. onDestroy runs every stored unregister
 * callback.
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
import gg.brivodor.universal.wrappers.UPlayer
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.SpotlightUpdateEvent
import gg.fenredex.mod.client.events.UserUpdateEvent
import gg.fenredex.mod.client.events.WalletUpdateEvent
import gg.fenredex.mod.client.events.WardrobeUpdateEvent
import gg.fenredex.mod.client.gui.components.icons.BlockIconComponent
import gg.fenredex.mod.client.gui.components.icons.HangerIconComponent
import gg.fenredex.mod.client.gui.components.interactions.ButtonComponent
import gg.fenredex.mod.client.gui.components.interactions.modal.ModalComponent
import gg.fenredex.mod.client.gui.components.store.StoreModalContentComponent
import gg.fenredex.mod.client.gui.components.wardrobe.WardrobeModalContentComponent
import gg.fenredex.mod.client.utils.GameProfileWrapper
import net.minecraft.client.gui.GuiIngameMenu

class StoreWardrobeExtension : ScreenExtension() {
    /**
     * Holds the removal lambdas returned by each eventBus.on call so that onDestroy can detach all
     * four listeners.
     */
    private val unregisterCallbacks = mutableListOf<() -> Unit>()
    private var storeModalContent: StoreModalContentComponent? = null
    private var wardrobeButton: ButtonComponent? = null
    var storeModal: ModalComponent? = null
    /**
     * Both wardrobe fields stay null unless the pause-menu branch of onScreenInitialize ran.
     */
    var wardrobeModal: ModalComponent? = null
    var wardrobeModalContent: WardrobeModalContentComponent? = null

    override fun onCreate() {
        unregisterCallbacks.add(Mantle.eventBus.on<UserUpdateEvent> { event ->
            if (event.uuid == GameProfileWrapper.getLocalProfile().id) {
                // Queued with Window.enqueueRenderOperation, so the refresh runs during rendering
                // instead of inside the event callback.
                Window.enqueueRenderOperation {
                    refreshUserRender(event)
                }
            }
        })

        unregisterCallbacks.add(Mantle.eventBus.on<WalletUpdateEvent> { event ->
            storeModalContent?.updateWallet(event.wallet)
            wardrobeModalContent?.updateWallet(event.wallet)
        })

        unregisterCallbacks.add(Mantle.eventBus.on<SpotlightUpdateEvent> { event ->
            storeModalContent?.updateRotation(event.rotation)
        })

        unregisterCallbacks.add(Mantle.eventBus.on<WardrobeUpdateEvent> { event ->
            wardrobeModalContent?.updateWardrobe(event.wardrobe)
        })
    }

    override fun onDestroy() {
        unregisterCallbacks.forEach { it.invoke() }
        // Clearing the list means a second onDestroy does not invoke the same unregister callbacks
        // again.
        unregisterCallbacks.clear()
        // Runs after the listeners are removed, so no wardrobe update can reach the destroyed
        // content.
        wardrobeModalContent?.destroy()
    }

    override fun onScreenInitialize() {
        // A horizontal row anchored 12 px from the right and top edges. Its width is the sum of
        // its children plus 6 px gaps, and its height follows the tallest button.
        val buttons by UIContainer().constrain {
            this.width = ChildBasedSizeConstraint(6F)
            this.height = ChildBasedMaxSizeConstraint()
            this.x = 12.pixels(alignOpposite = true)
            this.y = 12.pixels
        } childOf window

        val storeButton by ButtonComponent() childOf buttons

        val storeButtonContent by UIContainer().constrain {
            this.x = CenterConstraint()
            this.y = CenterConstraint()
            // Sizes to the icon and label with 5 px between them, and stays centered inside the
            // button.
            this.width = ChildBasedSizeConstraint(5F)
            this.height = ChildBasedMaxSizeConstraint()
        } childOf storeButton

        val storeButtonIcon by BlockIconComponent().constrain {
            this.y = CenterConstraint()
            this.width = 12.pixels
            this.height = 12.pixels
        } childOf storeButtonContent

        val storeButtonText by UIText("Store").constrain {
            this.x = SiblingConstraint(5F)
            this.y = CenterConstraint()
            this.fontProvider = Mantle.bahnschriftFontProvider
        } childOf storeButtonContent

        storeButton.onMouseClick {
            // Acts as a toggle: if either modal is open, a click hides them all and opens nothing.
            // The !! holds because storeModal is assigned later in this method, before any click
            // can be handled.
            if (storeModal!!.getShowing() || wardrobeModal?.getShowing() == true) {
                hideAllModals()
                return@onMouseClick
            }

            // The content is set up lazily on the first open rather than when the screen is built.
            if (!storeModalContent!!.isInitialized) {
                storeModalContent!!.initialize()
            }

            storeButton.preventClickAnimation()
            storeModal!!.show()
        }

        storeModal = ModalComponent() childOf window
        // Hidden instantly, so the modal starts closed with no hide animation when the screen
        // appears.
        storeModal?.hide(instantly = true)

        // The content receives its own modal, is centered, and is sized to its children.
        storeModalContent = StoreModalContentComponent(storeModal!!).constrain {
            this.x = CenterConstraint()
            this.y = CenterConstraint()
            this.width = ChildBasedSizeConstraint()
            this.height = ChildBasedSizeConstraint()
        } childOf storeModal!!

        // Without a player or outside GuiIngameMenu, no wardrobe button or modal exists, and
        // wardrobe events are dropped by the null-safe calls.
        if (UPlayer.hasPlayer() && screen is GuiIngameMenu) {
            wardrobeButton = ButtonComponent().constrain {
                // Placed 6 px to the right of the Store button, matching the row's gap.
                this.x = SiblingConstraint(6F)
            } childOf buttons

            val wardrobeButtonContent by UIContainer().constrain {
                this.x = CenterConstraint()
                this.y = CenterConstraint()
                this.width = ChildBasedSizeConstraint(5F)
                this.height = ChildBasedMaxSizeConstraint()
            } childOf wardrobeButton!!

            val wardrobeButtonIcon by HangerIconComponent().constrain {
                this.y = CenterConstraint()
                this.width = 12.pixels
                this.height = 12.pixels
            } childOf wardrobeButtonContent

            val wardrobeButtonText by UIText("Wardrobe").constrain {
                this.x = SiblingConstraint(5F)
                this.y = CenterConstraint()
                this.fontProvider = Mantle.bahnschriftFontProvider
            } childOf wardrobeButtonContent

            wardrobeButton!!.onMouseClick {
                // Same toggle rule as the Store button, so only one modal is ever opened at a time
                // from this row.
                if (storeModal!!.getShowing() || wardrobeModal?.getShowing() == true) {
                    hideAllModals()
                    return@onMouseClick
                }

                if (!wardrobeModalContent!!.isInitialized) {
                    wardrobeModalContent!!.initialize()
                }
                wardrobeButton!!.preventClickAnimation()
                wardrobeModal!!.show()
            }

            wardrobeModal = ModalComponent() childOf window
            wardrobeModal?.hide(instantly = true)

            wardrobeModalContent = WardrobeModalContentComponent(wardrobeModal!!).constrain {
                this.x = CenterConstraint()
                this.y = CenterConstraint()
                this.width = ChildBasedSizeConstraint()
                this.height = ChildBasedSizeConstraint()
            } childOf wardrobeModal!!

            // Each time the wardrobe modal closes, the content's 3D view is refreshed.
            wardrobeModal?.onClose {
                wardrobeModalContent!!.force3DRefresh()
            }

        }
    }
}
