/*
 * Extends the modal panel with a balance readout in the title bar and a body row holding a player
 * preview beside a column of item buttons. At construction it reads whatever wallet and wardrobe
 * the managers hold; updateWallet and updateWardrobe refresh them afterwards. A left click on an
 * item turns it into a cosmetic and registers that as the preview for its type in
 * CosmeticRegistry. It then sets the current player on the preview component again.
 */
package gg.fenredex.mod.client.gui.components.wardrobe

import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.components.UIText
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.ChildBasedMaxSizeConstraint
import gg.brivodor.elementa.constraints.ChildBasedSizeConstraint
import gg.brivodor.elementa.constraints.SiblingConstraint
import gg.brivodor.elementa.dsl.childOf
import gg.brivodor.elementa.dsl.constrain
import gg.brivodor.elementa.dsl.percent
import gg.brivodor.elementa.dsl.pixels
import gg.brivodor.elementa.dsl.plus
import gg.brivodor.elementa.dsl.provideDelegate
import gg.brivodor.universal.UMinecraft
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.cosmetics.CosmeticRegistry
import gg.fenredex.mod.client.cosmetics.EquippedCosmetic
import gg.fenredex.mod.client.gui.components.PlayerComponent
import gg.fenredex.mod.client.gui.components.icons.GemIconComponent
import gg.fenredex.mod.client.gui.components.interactions.ButtonComponent
import gg.fenredex.mod.client.gui.components.interactions.modal.ModalComponent
import gg.fenredex.mod.client.gui.components.interactions.modal.ModalPanelComponent
import gg.fenredex.mod.client.user.BaseWardrobeItem
import gg.fenredex.mod.client.user.Wallet
import gg.fenredex.mod.client.user.WalletManager
import gg.fenredex.mod.client.user.WardrobeCacheManager
import gg.fenredex.mod.client.user.toCosmetic

/**
 * The wardrobe panel inside [modal]: the gem balance, the local player and the items they own.
 * Clicking an item shows it on the player drawn here, not on the player in the world.
 */
class WardrobeModalContentComponent(modal: ModalComponent) : ModalPanelComponent(modal, "Wardrobe", ITEM_WIDTH + 136) {
    /**
     * Sits 30 px from the right edge, leaving 12 px between the balance and the close icon, which
     * spans 12–18 px from that edge.
     */
    private val balance by UIContainer().constrain {
        x = 30.pixels(alignOpposite = true)
        y = CenterConstraint()
        // The width is the gem icon plus the text plus 3 px between them.
        width = ChildBasedSizeConstraint(3f)
        height = ChildBasedMaxSizeConstraint()
    } childOf titleBar

    private val balanceIcon by GemIconComponent().constrain {
        y = CenterConstraint()
        width = 8.pixels()
        height = 6.pixels()
    } childOf balance

    /**
     * Shows a dash until a wallet is known.
     */
    private val balanceText by UIText("-").constrain {
        x = SiblingConstraint(3f)
        y = CenterConstraint()
        fontProvider = Mantle.bahnschriftFontProvider
    } childOf balance

    private val body by UIContainer().constrain {
        y = SiblingConstraint()
        width = 100.percent()
        // As tall as the taller of the 160 px preview and the item list, plus 12 px of space
        // below.
        height = ChildBasedMaxSizeConstraint() + 12.pixels()
    } childOf column

    /**
     * Gets the player present when the panel is built; preview sets the player again later.
     */
    private val playerPreview by PlayerComponent(UMinecraft.getPlayer(), true).constrain {
        x = 12.pixels()
        width = 100.pixels()
        height = 160.pixels()
    } childOf body

    private val items by UIContainer().constrain {
        x = SiblingConstraint(12f)
        width = ITEM_WIDTH.pixels()
        // Sums the buttons' heights with 3 px between them, so the list grows with the wardrobe;
        // there is no scrolling.
        height = ChildBasedSizeConstraint(3f)
    } childOf body

    init {
        // What the managers hold when the panel is built; later updates arrive through the extension.
        WalletManager.wallet?.let(::updateWallet)
        updateWardrobe(WardrobeCacheManager.wardrobe)
    }

    fun updateWallet(wallet: Wallet) {
        balanceText.setText(wallet.balance.toString())
    }

    /**
     * Replaces the list with [wardrobe], one button per owned item.
     */
    fun updateWardrobe(wardrobe: List<BaseWardrobeItem>) {
        // Clearing first means a repeated call with the same list shows each item once instead of
        // appending duplicates; an empty list leaves an empty column.
        items.clearChildren()
        wardrobe.forEach { item ->
            val button = ButtonComponent().constrain {
                // Each button stacks 3 px below the one before; its height comes from
                // ButtonComponent, the text height plus 10 px.
                y = SiblingConstraint(3f)
                width = 100.percent()
            } childOf items

            UIText(item.name).constrain {
                x = 8.pixels()
                y = CenterConstraint()
                fontProvider = Mantle.bahnschriftFontProvider
            } childOf button

            button.onMouseClick {
                // Only the left button previews; each click handler captures its own item.
                if (it.mouseButton == 0) preview(item)
            }
        }
    }

    /**
     * The preview replaces whatever the player wears in the item's slot, for the preview only.
     */
    private fun preview(item: BaseWardrobeItem) {
        val cosmetic = item.toCosmetic()
        // Keyed by cosmetic type: previewing two items of the same type in a row leaves only the
        // second registered.
        CosmeticRegistry.setPreviewCosmetic(cosmetic.type, EquippedCosmetic(cosmetic.type, cosmetic))
        // Sets the player on the preview component again after the registry change; nothing
        // happens when there is no player.
        UMinecraft.getPlayer()?.let { playerPreview.setPlayer(it) }
    }

    companion object {
        /**
         * The panel is 140 + 136 = 276 px wide: a 12 px margin, the 100 px preview, a 12 px gap,
         * the 140 px items and a 12 px right margin.
         */
        const val ITEM_WIDTH = 140
    }
}
