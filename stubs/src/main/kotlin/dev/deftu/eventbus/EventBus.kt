// Stand-in for the dev.deftu.eventbus library: a small working event bus (subscribe, post, unsubscribe, error handler).
package dev.deftu.eventbus

import dev.deftu.eventbus.collection.ConcurrentSubscriberArrayList
import dev.deftu.eventbus.collection.SubscriberArrayList
import dev.deftu.eventbus.invokers.Invoker
import java.util.concurrent.ConcurrentHashMap

class EventSubscriber(val method: Invoker.SubscriberMethod, val priority: Int = 0)

class EventBus(val threadSafety: Boolean, private val errorHandler: (Throwable) -> Unit) {

    val subscribers: MutableMap<Class<*>, MutableList<EventSubscriber>> =
        if (threadSafety) ConcurrentHashMap() else HashMap()

    fun register(type: Class<*>, subscriber: EventSubscriber): () -> Unit {
        val list = subscribers.computeIfAbsent(type) { if (threadSafety) ConcurrentSubscriberArrayList() else SubscriberArrayList() }
        list.add(subscriber)
        return { subscribers[type]?.remove(subscriber) }
    }

    /** Hands the event to every subscriber of its exact class; a throwing subscriber goes to the error handler. */
    fun post(event: Any) {
        val list = subscribers[event.javaClass] ?: return
        for (subscriber in list.toList()) {
            try {
                subscriber.method.invoke(event)
            } catch (e: Throwable) {
                errorHandler(e)
            }
        }
    }
}

class EventBusBuilder {
    var threadSafety = true
    var errorHandler: (Throwable) -> Unit = { it.printStackTrace() }
}

fun bus(block: EventBusBuilder.() -> Unit): EventBus {
    val builder = EventBusBuilder().apply(block)
    return EventBus(builder.threadSafety, builder.errorHandler)
}

/** Subscribes [handler] to events of type T; the returned function unsubscribes it. */
inline fun <reified T : Any> EventBus.on(priority: Int = 0, noinline handler: T.(T) -> Unit): () -> Unit =
    register(T::class.java, EventSubscriber(Invoker.SubscriberMethod { arg -> (arg as T).handler(arg) }, priority))
