/*
 * Invoking this removes one subscriber from the bus's AuthEvent list; the safe call makes it do
 * nothing when that list is absent.
 */
package gg.fenredex.mod.client.sse

import gg.fenredex.mod.client.events.AuthEvent
import dev.deftu.eventbus.EventBus
import dev.deftu.eventbus.EventSubscriber

class RemoveAuthSubscriber(
    private val eventBus: EventBus,
    private val subscriber: EventSubscriber
) : () -> Unit {
    override fun invoke() {
        eventBus.subscribers[AuthEvent::class.java]?.remove(subscriber)
    }
}
