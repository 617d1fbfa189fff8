/*
 * Callable that removes one stored subscriber from the bus's WardrobeUpdateEvent subscribers when
 * invoked.
 */
package gg.fenredex.mod.client.gui.extensions

import dev.deftu.eventbus.EventBus
import dev.deftu.eventbus.EventSubscriber

import gg.fenredex.mod.client.events.WardrobeUpdateEvent

class WardrobeUpdateUnsubscriber(
    private val eventBus: EventBus,
    private val subscriber: EventSubscriber
) : () -> Unit {
    override fun invoke() {
        // Does nothing if no subscriber collection exists for WardrobeUpdateEvent.
        eventBus.subscribers[WardrobeUpdateEvent::class.java]?.remove(subscriber)
    }
}
