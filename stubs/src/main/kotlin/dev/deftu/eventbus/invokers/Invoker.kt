// Stand-in for the dev.deftu.eventbus library: how a subscriber is called.
package dev.deftu.eventbus.invokers

interface Invoker {
    fun interface SubscriberMethod {
        fun invoke(arg: Any?)
    }
}
