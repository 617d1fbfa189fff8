/*
 * Posts an ItemDropEvent giving the stack dropped from the main hand and how many items left it.
 * handleBeforeItemDrop stores the method_7972 result of the main-hand stack in currentStack.
 * handleItemDropped then reads that value, falling back to the live main-hand stack when nothing
 * was stored. The two calls are expected in that order, one pair per drop.
 */
package gg.fenredex.mod.mixin.hook.events

import gg.brivodor.universal.UMinecraft
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.ItemDropEvent
import gg.fenredex.mod.utils.HandSide
import gg.fenredex.mod.utils.TesterEnvironment
import gg.fenredex.mod.utils.getHandStack
import gg.fenredex.mod.utils.isActuallyEmpty
import gg.fenredex.mod.utils.stackAmount
import net.minecraft.class_1799

class ItemDropEventHook {

    /**
     * This state is shared by the two calls. handleItemDropped resets it to null on every exit
     * path, so one drop's stack never carries over into the next.
     */
    private var currentStack: class_1799? = null

    fun handleBeforeItemDrop() {
        val player = UMinecraft.getPlayer()
        if (player == null) {
            TesterEnvironment.printIfTester("ItemDropEventHook#handleBeforeItemDrop: player is null!")
            return
        }

        val handStack = player.getHandStack(HandSide.MAIN_HAND)
        currentStack = handStack?.method_7972()
    }

    fun handleItemDropped(dropAll: Boolean) {
        val player = UMinecraft.getPlayer()
        if (player == null) {
            TesterEnvironment.printIfTester("ItemDropEventHook#handleItemDropped: player is null!")
            currentStack = null
            return
        }

        val stack = currentStack ?: player.getHandStack(HandSide.MAIN_HAND)

        if (stack == null) {
            TesterEnvironment.printIfTester("ItemDropEventHook#handleItemDropped: currentStack is null!")
            currentStack = null
            return
        }

        if (stack.isActuallyEmpty) {
            TesterEnvironment.printIfTester("ItemDropEventHook#handleItemDropped: currentStack is empty!")
            currentStack = null
            return
        }

        // With dropAll set, a stack of 16 reports 16; otherwise the event reports a single item.
        val droppedAmount = if (dropAll) {
            stack.stackAmount
        } else {
            1
        }

        TesterEnvironment.printIfTester(
            "ItemDropEventHook#handleItemDropped: ItemDropEvent posted, currentStack=" + stack + ", droppedAmount=" + droppedAmount
        )

        Mantle.eventBus.post(
            ItemDropEvent(
                stack,
                droppedAmount
            )
        )

        currentStack = null
    }

}
