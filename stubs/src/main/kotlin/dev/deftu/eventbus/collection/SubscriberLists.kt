// Stand-in for the dev.deftu.eventbus library: subscriber lists kept in priority order, highest first.
package dev.deftu.eventbus.collection

import dev.deftu.eventbus.EventSubscriber
import java.util.concurrent.CopyOnWriteArrayList

open class SubscriberArrayList : ArrayList<EventSubscriber>() {
    override fun add(element: EventSubscriber): Boolean {
        val index = indexOfFirst { it.priority < element.priority }
        if (index < 0) super.add(element) else super.add(index, element)
        return true
    }
}

class ConcurrentSubscriberArrayList : CopyOnWriteArrayList<EventSubscriber>() {
    @Synchronized
    override fun add(element: EventSubscriber): Boolean {
        val index = indexOfFirst { it.priority < element.priority }
        if (index < 0) super.add(element) else super.add(index, element)
        return true
    }
}
