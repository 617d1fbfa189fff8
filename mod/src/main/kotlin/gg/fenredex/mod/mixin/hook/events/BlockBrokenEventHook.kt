/*
 * Posts a BlockBrokenEvent for a block position, using the block state the current client world
 * holds there. handleBlockBroken is the only entry point, and when no world is loaded it posts
 * nothing and only logs in tester environments.
 */
package gg.fenredex.mod.mixin.hook.events

import gg.brivodor.universal.UMinecraft
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.BlockBrokenEvent
import gg.fenredex.mod.utils.TesterEnvironment
import net.minecraft.class_2338
import net.minecraft.class_2680
import net.minecraft.class_638

class BlockBrokenEventHook {

    fun handleBlockBroken(blockPos: class_2338) {
        val world = UMinecraft.getWorld()
        if (world == null) {
            TesterEnvironment.printIfTester("BlockBrokenEventHook#handleBlockBroken: world is null!")
            return
        }

        // The state is read when this runs, and the event carries exactly that state together with
        // the meta value.
        val blockState = getBlockStateAt(world, blockPos)
        val meta = getMetaValue(world, blockPos)

        TesterEnvironment.printIfTester(
            "BlockBrokenEventHook#handleBlockBroken: BlockBrokenEvent posted, block: "
                    + blockState.method_26204()
                    + ", meta=" + meta
                    + ", blockState=" + blockState
        )

        Mantle.eventBus.post(
            BlockBrokenEvent(blockState, meta)
        )
    }

    private fun getBlockStateAt(world: class_638, blockPos: class_2338): class_2680 {
        return world.method_8320(blockPos)
    }

    private fun getMetaValue(world: class_638, blockPos: class_2338): Int {
        return 0
    }

}
