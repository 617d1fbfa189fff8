/*
 * Adds a "Wardrobe" button to the screen's top-right corner that opens a modal holding the
 * wardrobe content, and feeds that content user, wallet and wardrobe updates from the event bus.
 * onCreate subscribes the handlers and keeps their unsubscribe callbacks, which onDestroy runs
 * before destroying the content. onScreenInitialize builds the button, modal and content, and
 * onScreenRender publishes the button's width into shared companion state. The handlers use
 * null-safe calls, so events that arrive before the screen is built are dropped.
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
import gg.brivodor.elementa.state.BasicState
import gg.brivodor.universal.UMatrixStack
import gg.brivodor.universal.wrappers.UPlayer
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.UserUpdateEvent
import gg.fenredex.mod.client.events.WalletUpdateEvent
import gg.fenredex.mod.client.events.WardrobeUpdateEvent
import gg.fenredex.mod.client.gui.components.icons.HangerIconComponent
import gg.fenredex.mod.client.gui.components.interactions.ButtonComponent
import gg.fenredex.mod.client.gui.components.interactions.modal.ModalComponent
import gg.fenredex.mod.client.gui.components.wardrobe.WardrobeModalContentComponent
import gg.fenredex.mod.client.utils.GameProfileWrapper

class WardrobeModalExtension : ScreenExtension() {

    /**
     * Holds the unsubscribe functions returned by each eventBus.on call, so onDestroy detaches
     * exactly the handlers this instance added.
     */
    private val unregisterCallbacks = mutableListOf<() -> Unit>()

    private var wardrobeButton: ButtonComponent? = null
    internal var wardrobeModal: ModalComponent? = null
    internal var wardrobeModalContent: WardrobeModalContentComponent? = null

    override fun onCreate() {
        unregisterCallbacks.add(Mantle.eventBus.on<UserUpdateEvent> { event ->
            // Only react to updates of the local player, on the render thread
            if (event.uuid == GameProfileWrapper.getLocalProfile().id) {
                Window.enqueueRenderOperation {
                    wardrobeModalContent?.updateUser(event.user)
                }
            }
        })
        // Unlike the user handler, wallet and wardrobe updates have no player filter and are
        // applied directly on the thread that posts the event.
        unregisterCallbacks.add(Mantle.eventBus.on<WalletUpdateEvent> {
            wardrobeModalContent?.updateWallet(it.wallet)
        })
        unregisterCallbacks.add(Mantle.eventBus.on<WardrobeUpdateEvent> {
            wardrobeModalContent?.updateWardrobe(it.wardrobe)
        })
    }

    override fun onDestroy() {
        // Running and then clearing the callbacks means a second onDestroy call unsubscribes
        // nothing twice.
        unregisterCallbacks.forEach { it() }
        unregisterCallbacks.clear()

        wardrobeModalContent?.destroy()
    }

    override fun onScreenInitialize() {
        // With no player, nothing is built, so the button, modal and content stay null and the
        // handlers and render hook do nothing.
        if (!UPlayer.hasPlayer()) {
            return
        }
        wardrobeButton = ButtonComponent().constrain {
            // The true argument measures from the opposite edge, so the button sits 12 pixels from
            // the window's right side.
            x = 12.pixels(true)
            y = 12.pixels
        } childOf window

        val wardrobeButtonContent by UIContainer().constrain {
            x = CenterConstraint()
            y = CenterConstraint()

            // Width sums the children plus 5 pixels between each pair. For a 12-pixel icon and a
            // 50-pixel label, that is 12 + 5 + 50 = 67.
            width = ChildBasedSizeConstraint(5f)
            height = ChildBasedMaxSizeConstraint()
        } childOf wardrobeButton!!

        val wardrobeButtonIcon by HangerIconComponent().constrain {
            y = CenterConstraint()

            width = 12.pixels
            height = 12.pixels
        } childOf wardrobeButtonContent

        val wardrobeButtonText by UIText("Wardrobe").constrain {
            // This matches the 5-pixel gap that the container's width constraint counts.
            x = SiblingConstraint(5f)
            y = CenterConstraint()
            fontProvider = Mantle.getBahnschriftFontProvider()
        } childOf wardrobeButtonContent

        wardrobeButton!!.onMouseClick {
            wardrobeModal?.show()
        }

        wardrobeModal = ModalComponent() childOf window
        // The modal starts hidden, so it is shown only through the button's click handler.
        wardrobeModal?.hide(true)

        wardrobeModalContent = WardrobeModalContentComponent(wardrobeModal!!).constrain {
            x = CenterConstraint()
            y = CenterConstraint()

            width = ChildBasedSizeConstraint()
            height = ChildBasedSizeConstraint()
        } childOf wardrobeModal!!

        // Forwards the modal's close to the content.
        wardrobeModal?.onClose {
            wardrobeModalContent?.onClose()
        }
    }

    override fun onScreenRender(stack: UMatrixStack, mouseX: Int, mouseY: Int, tickDelta: Float) {
        // Falls back to 0 when no button was built because there was no player.
        wardrobeButtonWidth.set(wardrobeButton?.width ?: 0f)
    }

    companion object {
        /**
         * This state lives on the companion, so it holds the width from whichever instance
         * rendered last.
         */
        internal val wardrobeButtonWidth = BasicState(0f)
    }
}
