/*
 * Turns Fabric client callbacks into posts on the shared Mantle.eventBus, so listeners depend only
 * on Mantle event types. Nothing fires until initialize runs. It hooks tick start, server join and
 * disconnect directly, and hooks mouse click and release on each screen as that screen
 * initializes. Every handler builds a new event and posts it at once, keeping no state between
 * calls. The mouse handlers tag the event PRESS or RELEASE and pass along the screen, button and
 * cursor coordinates unchanged.
 */
package gg.fenredex.mod.client.events.impl

import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.ClientTickEvent
import gg.fenredex.mod.client.events.MouseAction
import gg.fenredex.mod.client.events.MouseInputEvent
import gg.fenredex.mod.client.events.WorldJoinEvent
import gg.fenredex.mod.client.events.WorldLeaveEvent
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents
import net.fabricmc.fabric.api.networking.v1.PacketSender
import net.minecraft.class_310
import net.minecraft.class_437
import net.minecraft.class_634

/**
 * Re-posts selected Fabric API callbacks on Mantle.eventBus as Mantle event types.
 */
object EventPropagator {

    /**
     * Each call registers all handlers again, so calling it twice would post every event twice.
     */
    fun initialize() {
        ClientTickEvents.START_CLIENT_TICK.register(::onTick)
        ClientPlayConnectionEvents.JOIN.register(::onJoin)
        ClientPlayConnectionEvents.DISCONNECT.register(::onLeave)
        // Screen mouse callbacks are per screen, so they are registered as each screen initializes.
        ScreenEvents.AFTER_INIT.register { _, screen, _, _ ->
            ScreenMouseEvents.afterMouseClick(screen).register(::onMouseClick)
            ScreenMouseEvents.afterMouseRelease(screen).register(::onMouseRelease)
        }
    }

    fun onTick(client: class_310) {
        // Registered on the start of the tick only, so there is one post per tick.
        Mantle.eventBus.post(ClientTickEvent())
    }

    /**
     * The handler, sender and client are ignored; the posted event carries no data, only the fact
     * of joining.
     */
    fun onJoin(handler: class_634, sender: PacketSender, client: class_310) {
        Mantle.eventBus.post(WorldJoinEvent())
    }

    fun onLeave(handler: class_634, client: class_310) {
        Mantle.eventBus.post(WorldLeaveEvent())
    }

    /**
     * The argument order differs from MouseInputEvent's, which takes the button before the action
     * and coordinates.
     */
    fun onMouseClick(screen: class_437, mouseX: Double, mouseY: Double, button: Int) {
        Mantle.eventBus.post(MouseInputEvent(screen, button, MouseAction.PRESS, mouseX, mouseY))
    }

    fun onMouseRelease(screen: class_437, mouseX: Double, mouseY: Double, button: Int) {
        Mantle.eventBus.post(MouseInputEvent(screen, button, MouseAction.RELEASE, mouseX, mouseY))
    }
}
