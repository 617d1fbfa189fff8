/*
 * These tests check ServerSessionManager's live session against the shared TestBackend. Before
 * each test the local profile signs in and the session is started, and the test waits until
 * connectionState reads true. The tests then follow a wallet change on the backend to a
 * WalletUpdateEvent, time the reconnect after the backend is stopped and started again, and check
 * what the backend lists after subscriptions were changed while offline. The backend records
 * subscriptions under self, the local profile's id, which is why the checks look them up there.
 */
package gg.fenredex.mod.client.sse

import gg.fenredex.mod.client.events.WalletUpdateEvent
import gg.fenredex.mod.client.user.WalletManager
import gg.fenredex.mod.client.utils.GameProfileWrapper
import gg.fenredex.mod.test.TestBackend
import gg.fenredex.mod.test.awaitEvent
import gg.fenredex.mod.test.awaitTrue
import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class ServerSessionManagerTest {
    private val backend = TestBackend.server
    private val self = GameProfileWrapper.localProfile.id

    @BeforeEach
    fun connect() {
        TestBackend.signIn()
        ServerSessionManager.initialize()
        awaitTrue("session connected") { ServerSessionManager.connectionState.get() }
    }

    @Test
    fun `the session connects and its state turns true`() {
        assertTrue(ServerSessionManager.connectionState.get())
    }

    @Test
    fun `a wallet change on the backend reaches a WalletUpdateEvent`() {
        WalletManager.initialize()
        // The test waits until the backend lists self under "wallet", so the change made at the
        // backend is pushed over the session rather than missed before the subscription exists.
        awaitTrue("wallet subscribed") { backend.getSubscriptions(self)["wallet"]?.contains(self.toString()) == true }

        // awaitEvent registers its listener before it runs the action, so a quick event is not
        // lost, and the predicate skips events that carry other balances.
        val event = awaitEvent<WalletUpdateEvent>({ it.wallet.balance == 250 }) {
            backend.setWallet(self, buildJsonObject { add("balance", 250) })
        }

        assertEquals(250, event.wallet.balance)
        assertEquals(event.wallet, WalletManager.wallet)
    }

    @Test
    fun `stopping the backend turns the state false and it reconnects after the first delay`() {
        backend.stop()
        awaitTrue("session lost") { !ServerSessionManager.connectionState.get() }
        // Timing starts only once the loss has been seen, so waited measures the time from loss to
        // reconnect.
        val lostAt = System.currentTimeMillis()
        backend.start()

        awaitTrue("session back") { ServerSessionManager.connectionState.get() }
        val waited = System.currentTimeMillis() - lostAt
        // The window expects the first retry about 2 seconds after the loss (at least 1,900 ms)
        // and allows up to 5,000 ms before the check fails.
        assertTrue(waited in 1_900..5_000, "reconnected after $waited ms")
    }

    @Test
    fun `changes made while disconnected are sent once the session is back`() {
        val kept = SessionSubscription("user", setOf("00000000-0000-4000-8000-00000000000a"))
        val dropped = SessionSubscription("user", setOf("00000000-0000-4000-8000-00000000000b"))
        backend.stop()
        awaitTrue("session lost") { !ServerSessionManager.connectionState.get() }

        runBlocking {
            // Both calls are made while the session is down, subscribing kept and dropped and then
            // unsubscribing dropped again; they are suspend functions, hence runBlocking.
            ServerSessionManager.subscribeTo(setOf(kept, dropped))
            ServerSessionManager.unsubscribeFrom(setOf(dropped))
        }
        // Nothing has reached the backend yet, which shows the change was held back.
        assertFalse(backend.getSubscriptions(self)["user"].orEmpty().containsAll(kept.keys))
        backend.start()

        awaitTrue("queued subscribe sent") { backend.getSubscriptions(self)["user"].orEmpty().containsAll(kept.keys) }
        // This check runs only after the kept subscription has arrived, so it shows the net change
        // was sent, not the two calls one after the other.
        assertFalse(backend.getSubscriptions(self)["user"].orEmpty().containsAll(dropped.keys))
    }
}
