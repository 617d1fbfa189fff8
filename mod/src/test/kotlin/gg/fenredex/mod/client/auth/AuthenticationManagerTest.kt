package gg.fenredex.mod.client.auth

import gg.fenredex.mod.client.events.AuthEvent
import gg.fenredex.mod.client.utils.GameProfileWrapper
import gg.fenredex.mod.test.TestBackend
import gg.fenredex.mod.test.awaitEvent
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class AuthenticationManagerTest {
    private val backend = TestBackend.server

    @AfterEach
    fun signInAgain() = TestBackend.signIn()

    @Test
    fun `sign-in yields a token and a success event`() {
        val event = awaitEvent<AuthEvent> { AuthenticationManager.beginAuthentication() }

        assertTrue(event.success)
        assertTrue(AuthenticationManager.isAuthenticated())
        assertEquals(3, AuthenticationManager.jwt!!.split('.').size)
        // The backend now knows the profile that was sent.
        assertNotNull(backend.getUser(GameProfileWrapper.localProfile.id))
    }

    @Test
    fun `a refused sign-in posts the failure event and drops the token`() {
        TestBackend.signIn()
        backend.setRefuseSignIn(true)

        val event = awaitEvent<AuthEvent> { AuthenticationManager.beginAuthentication() }

        assertFalse(event.success)
        assertTrue(event.reason!!.contains("refused"), event.reason)
        assertFalse(AuthenticationManager.isAuthenticated())
    }

    @Test
    fun `an unreachable backend posts the failure event`() {
        backend.stop()

        val event = awaitEvent<AuthEvent> { AuthenticationManager.beginAuthentication() }

        assertFalse(event.success)
        assertFalse(AuthenticationManager.isAuthenticated())
    }
}
