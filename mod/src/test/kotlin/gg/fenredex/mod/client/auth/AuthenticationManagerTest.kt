/*
 * Drives AuthenticationManager.beginAuthentication against the shared TestBackend server and
 * checks both the AuthEvent it posts and what it leaves running. The companion starts
 * MinecraftHost once, when the class is loaded. The tests must run in their declared order. The
 * two failure cases come first, while nothing gated has subscribed to UserUpdateEvent. The third
 * test restarts the backend that the second one stopped, so a test run alone or out of order sees
 * different state.
 */
package gg.fenredex.mod.client.auth

import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.AuthEvent
import gg.fenredex.mod.client.events.UserUpdateEvent
import gg.fenredex.mod.client.sse.ServerSessionManager
import gg.fenredex.mod.client.user.WalletManager
import gg.fenredex.mod.client.utils.GameProfileWrapper
import gg.fenredex.mod.test.TestBackend
import gg.fenredex.mod.test.awaitEvent
import gg.fenredex.mod.test.awaitTrue
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.MethodOrderer
import org.junit.jupiter.api.Order
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestMethodOrder
import standin.host.MinecraftHost

/** Mantle as the host starts it, its AuthEvent listener waiting: the failures come first. */
@TestMethodOrder(MethodOrderer.OrderAnnotation::class)
class AuthenticationManagerTest {
    companion object {
        init {
            // This runs in the companion's initializer, so the host is started once, before the
            // first test instance touches Mantle.
            MinecraftHost().start()
        }
    }

    /**
     * All three tests use this one server object, so its refusal flag and running state carry over
     * from one test to the next.
     */
    private val backend = TestBackend.server

    @Test
    @Order(1)
    fun `a refused sign-in posts the failure event, drops the token and starts nothing gated`() {
        backend.setRefuseSignIn(true)

        // The outcome comes from the AuthEvent that awaitEvent returns, not from the return value
        // of beginAuthentication.
        val event = awaitEvent<AuthEvent> { AuthenticationManager.beginAuthentication() }

        assertEquals(AuthEvent.FAILURE, event)
        assertFalse(AuthenticationManager.isAuthenticated())
        // The cosmetics' user listener is one of the gated features.
        assertTrue(Mantle.eventBus.subscribers[UserUpdateEvent::class.java].isNullOrEmpty())
    }

    @Test
    @Order(2)
    fun `an unreachable backend posts the failure event`() {
        // The server stays stopped until the next test starts it again, so test 3 depends on this
        // test having run first.
        backend.stop()

        val event = awaitEvent<AuthEvent> { AuthenticationManager.beginAuthentication() }

        assertEquals(AuthEvent.FAILURE, event)
        assertFalse(AuthenticationManager.isAuthenticated())
    }

    @Test
    @Order(3)
    fun `a sign-in that works yields a token and starts the gated features`() {
        backend.start()
        // Refusal is switched off again here because test 1 left it on.
        backend.setRefuseSignIn(false)

        val event = awaitEvent<AuthEvent> { AuthenticationManager.beginAuthentication() }

        assertEquals(AuthEvent.SUCCESS, event)
        assertTrue(AuthenticationManager.isAuthenticated())
        // The backend now knows the profile that was sent.
        assertNotNull(backend.getUser(GameProfileWrapper.localProfile.id))
        // These are polled because they are not guaranteed to be ready at the moment SUCCESS is
        // posted.
        awaitTrue("the session, the own user and the wallet") {
            ServerSessionManager.connectionState.get() && Mantle.hasSelfUser() && WalletManager.wallet != null
        }
        // This is the same check as in test 1, turned round: after a successful sign-in, gated
        // features have subscribed to UserUpdateEvent.
        assertFalse(Mantle.eventBus.subscribers[UserUpdateEvent::class.java].isNullOrEmpty())
    }
}
