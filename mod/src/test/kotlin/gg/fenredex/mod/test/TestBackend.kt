/*
 * These are shared helpers for the Mantle tests. One BackendServer is started when TestBackend is
 * first used, signIn runs the real authentication against it, and awaitEvent and awaitTrue let
 * tests wait for work done on other threads. Both waits give up after 10 seconds by default.
 */
package gg.fenredex.mod.test

import dev.deftu.eventbus.on
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.events.AuthEvent
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.fail
import standin.backend.BackendServer

/**
 * One backend stand-in for the whole test run. Reaching it points `mantle.baseUrl`, which
 * MantleConstants reads on each use, at it again, in case another test pointed it elsewhere.
 */
object TestBackend {
    /**
     * also { it.start() } starts the server once, when TestBackend is first used.
     */
    private val instance = BackendServer(0, 1_000).also { it.start() }

    val server: BackendServer
        get() {
            System.setProperty("mantle.baseUrl", instance.url)
            return instance
        }

    /** Signs the local profile in with the backend, as Mantle does after the licence check. */
    fun signIn() {
        // start() is called each time, so a backend that a test stopped is running again before
        // sign-in, and the refusal flag is cleared in case a test set it.
        server.start()
        server.setRefuseSignIn(false)
        // beginAuthentication runs inside awaitEvent, so the AuthEvent listener is registered
        // before authentication can post its result.
        val event = awaitEvent<AuthEvent> { AuthenticationManager.beginAuthentication() }
        assertEquals(AuthEvent.SUCCESS, event, "sign-in failed")
    }
}

/** Runs [action] and returns the first T posted on Mantle's bus that matches [predicate]. */
inline fun <reified T : Any> awaitEvent(crossinline predicate: (T) -> Boolean = { true }, action: () -> Unit): T {
    val future = CompletableFuture<T>()
    // Only the first match completes the future, and later complete calls are ignored. on returns
    // a remover.
    val remove = Mantle.eventBus.on<T> { event -> if (predicate(event)) future.complete(event) }
    try {
        action()
        // If no match arrives, get throws a TimeoutException after 10 seconds, and the finally
        // block still removes the listener.
        return future.get(10, TimeUnit.SECONDS)
    } finally {
        remove()
    }
}

fun awaitTrue(message: String, timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    // The condition is checked before the deadline, so a condition that is already true returns
    // without sleeping. Otherwise it is polled every 20 ms, and the test fails once the deadline
    // has passed.
    while (!condition()) {
        if (System.currentTimeMillis() > end) fail<Unit>("timed out: $message")
        Thread.sleep(20)
    }
}
