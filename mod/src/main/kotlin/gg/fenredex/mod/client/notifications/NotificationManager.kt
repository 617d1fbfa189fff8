/*
 * Owns the single notification overlay and wires it to the client event bus: every render tick
 * draws it, and mouse presses and releases are forwarded to it. push logs each notification at a
 * level chosen by its status, then queues it for the overlay. run invokes click actions and
 * contains their failures. Until initialize has run, the overlay is never drawn and receives no
 * clicks.
 */
package gg.fenredex.mod.client.notifications

import dev.deftu.eventbus.on
import gg.brivodor.elementa.components.Window
import gg.brivodor.universal.UScreen
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.MouseAction
import gg.fenredex.mod.client.events.MouseInputEvent
import gg.fenredex.mod.client.events.RenderTickEvent

object NotificationManager {
    internal val overlay = NotificationOverlay()
    private var initialized = false

    fun initialize() {
        // Subscribing twice would draw every notification twice per frame.
        if (initialized) return
        initialized = true

        Mantle.eventBus.on<RenderTickEvent> {
            overlay.render(matrixStack)
        }

        // Clicks only reach the overlay while a screen shows the cursor, each once: from the mouse
        // mixin, not again from the screen's own callbacks (the events that carry a screen).
        Mantle.eventBus.on<MouseInputEvent> {
            if (screen != null || UScreen.currentScreen == null) return@on
            when (action) {
                MouseAction.PRESS -> overlay.mouseClick(x, y, button)
                MouseAction.RELEASE -> overlay.mouseRelease()
            }
        }
    }

    /**
     * The notification joins the overlay on the next render tick, on the render thread, whatever
     * thread pushed it.
     */
    fun push(notification: Notification) {
        // The log line is written at once, on the calling thread, before the notification is
        // shown.
        val line = "Notification: ${notification.title} - ${notification.message}"
        when (notification.status) {
            Notification.Status.ERROR -> Mantle.logger.error(line)
            Notification.Status.WARNING -> Mantle.logger.warn(line)
            else -> Mantle.logger.info(line)
        }
        Window.enqueueRenderOperation(PushNotificationAction(notification, overlay))
    }

    /**
     * Runs a clicked notification's action; a failing action is logged instead of breaking the
     * frame it was clicked in.
     */
    fun run(action: () -> Unit) {
        try {
            action()
        } catch (e: Exception) {
            Mantle.logger.error("Notification action failed", e)
        }
    }
}
