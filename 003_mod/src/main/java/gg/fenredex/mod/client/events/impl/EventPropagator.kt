package gg.fenredex.mod.client.events.impl

import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.ClientTickEvent
import gg.fenredex.mod.client.events.MouseAction
import gg.fenredex.mod.client.events.MouseInputEvent
import gg.fenredex.mod.client.events.WorldJoinEvent
import gg.fenredex.mod.client.events.WorldLeaveEvent
import net.minecraftforge.client.event.GuiScreenEvent
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.event.TickEvent
import net.minecraftforge.event.world.WorldEvent
import net.minecraftforge.eventbus.api.SubscribeEvent

/**
 * Re-posts selected Forge events on Mantle.eventBus as Mantle event types.
 */
object EventPropagator {

    /**
     * Call once; each call registers every listener again, doubling the posts.
     */
    fun initialize() {
        MinecraftForge.EVENT_BUS.addListener(this::onTick)
        MinecraftForge.EVENT_BUS.addListener(this::onJoin)
        MinecraftForge.EVENT_BUS.addListener(this::onLeave)
        MinecraftForge.EVENT_BUS.addListener(this::onMouseClick)
        MinecraftForge.EVENT_BUS.addListener(this::onMouseRelease)
    }

    @SubscribeEvent
    fun onTick(event: TickEvent.ClientTickEvent) {
        // Forge fires START and END each client tick; this keeps one post per tick.
        if (event.phase == TickEvent.Phase.START) {
            Mantle.eventBus.post(ClientTickEvent())
        }
    }

    fun onJoin(event: WorldEvent.Load) {
        Mantle.eventBus.post(WorldJoinEvent())
    }

    fun onLeave(event: WorldEvent.Unload) {
        Mantle.eventBus.post(WorldLeaveEvent())
    }

    fun onMouseClick(event: GuiScreenEvent.MouseClickedEvent) {
        // Button and cursor position pass through unchanged; only the MouseAction differs.
        Mantle.eventBus.post(MouseInputEvent(event.button, MouseAction.PRESS, event.mouseX, event.mouseY))
    }

    fun onMouseRelease(event: GuiScreenEvent.MouseReleasedEvent) {
        Mantle.eventBus.post(MouseInputEvent(event.button, MouseAction.RELEASE, event.mouseX, event.mouseY))
    }
}
