/*
 * On each client tick, rebuilds ItemEntityStackTracker's shared stack-size map from the item
 * entities currently in the world.
 */
package gg.fenredex.mod.client.utils

import gg.fenredex.mod.client.events.ClientTickEvent
import gg.fenredex.mod.lib.enhancedeventbus.invokers.Invoker
import gg.fenredex.mod.utils.getStackAmount

import net.minecraft.client.Minecraft
import net.minecraft.entity.item.EntityItem

class ItemEntityStackTrackerTickSubscriber : Invoker.SubscriberMethod {
    override operator fun invoke(arg: Any?) {
        arg as ClientTickEvent
        // Clearing first drops entries for entities that are gone; when there is no world, the map
        // stays empty until a later tick.
        ItemEntityStackTracker._trackedStacks.clear()
        Minecraft.func_71410_x().field_71441_e?.let { world ->
            // Record the current stack size of every item entity in the loaded world
            world.func_175644_a(EntityItem::class.java) { entity -> entity != null }
                ?.forEach { ItemEntityStackTracker._trackedStacks[it] = it.func_92059_d().getStackAmount() }
        }
    }
}
