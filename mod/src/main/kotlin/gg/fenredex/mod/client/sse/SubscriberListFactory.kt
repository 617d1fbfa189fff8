/*
 * Builds the subscriber list an event bus keeps for an event class. It returns the concurrent list
 * when the bus's threadSafety flag is set and the plain list otherwise, whatever the class.
 */
package gg.fenredex.mod.client.sse

import java.util.function.Function
import dev.deftu.eventbus.EventBus
import dev.deftu.eventbus.EventSubscriber
import dev.deftu.eventbus.collection.ConcurrentSubscriberArrayList
import dev.deftu.eventbus.collection.SubscriberArrayList

class SubscriberListFactory<T, R>(
    private val eventBus: EventBus
) : Function<Class<*>, MutableList<EventSubscriber>> {
    override fun apply(it: Class<*>): MutableList<EventSubscriber> =
        if (eventBus.threadSafety) ConcurrentSubscriberArrayList() else SubscriberArrayList()
}
