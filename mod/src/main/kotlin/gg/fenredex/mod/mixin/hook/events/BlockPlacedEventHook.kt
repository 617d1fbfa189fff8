/*
 * Posts a BlockPlacedEvent when the player interacts with a block item in the given hand. The
 * event carries item.method_7711() as the block. handleBlockInteraction returns without posting
 * when no world is loaded, when the hand yields no stack, or when the held item is not a
 * class_1747. Each of those cases only logs, and only in tester environments.
 */
package gg.fenredex.mod.mixin.hook.events

import gg.brivodor.universal.UMinecraft
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.BlockPlacedEvent
import gg.fenredex.mod.utils.HandSide
import gg.fenredex.mod.utils.TesterEnvironment
import gg.fenredex.mod.utils.getHandStack
import net.minecraft.class_1747
import net.minecraft.class_1799
import net.minecraft.class_746

class BlockPlacedEventHook {

    /**
     * hand selects which stack is read, so an off-hand interaction reports the off-hand item.
     */
    fun handleBlockInteraction(player: class_746, hand: HandSide) {
        val world = UMinecraft.getWorld()
        if (world == null) {
            TesterEnvironment.printIfTester("BlockPlacedEventHook#handleBlockInteraction: world is null!")
            return
        }

        val stack = player.getHandStack(hand)
        if (stack == null) {
            TesterEnvironment.printIfTester("BlockPlacedEventHook#handleBlockInteraction: stack is null!")
            return
        }

        val item = stack.method_7909()
        // Only a class_1747 has a method_7711 value to report, so any other held item ends the
        // handler without an event.
        if (item !is class_1747) {
            TesterEnvironment.printIfTester("BlockPlacedEventHook#handleBlockInteraction: item is not a block item!")
            return
        }

        val meta = getMetaValue(item, stack)

        TesterEnvironment.printIfTester(
            "BlockPlacedEventHook#handleBlockInteraction: BlockPlacedEvent posted, block="
                    + item.method_7711()
                    + ", meta=" + meta
        )

        Mantle.eventBus.post(
            BlockPlacedEvent(
                item.method_7711(),
                meta
            )
        )
    }

    private fun getMetaValue(item: class_1747, stack: class_1799): Int {
        return 0
    }

}
