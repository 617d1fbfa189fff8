package gg.fenredex.mod.client.sse

import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.events.AuthEvent
import dev.deftu.eventbus.invokers.Invoker

class AuthEventSubscriber(
    // Looked up on each event, so a block assigned after registration is used
    private val block: () -> () -> Unit
) : Invoker.SubscriberMethod {
    override fun invoke(arg: Any?) {
        arg as AuthEvent
        // Throws IllegalStateException when no JWT is set, so the block then never runs.
        ServerSessionManager.initializeHandle(checkNotNull(AuthenticationManager.jwt))
        block()()
    }
}
