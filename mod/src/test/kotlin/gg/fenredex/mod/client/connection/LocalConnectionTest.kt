/*
 * Tests the local app link end to end against an AppServer, and separately tests the reconnect
 * delay steps of ReconnectHandler. The companion picks a free port and publishes it through the
 * mantle.app.port system property. It also attaches an appender to LocalConnection's logger, so
 * every message that class logs is collected in warnings. The first test signs in and waits for
 * the link and its auth packet. It then feeds in malformed packets, a notification and two
 * actions. Finally it stops and restarts the app to see the link drop and come back.
 */
package gg.fenredex.mod.client.connection

import com.google.gson.JsonObject
import gg.brivodor.universal.UDesktop
import gg.brivodor.universal.UMatrixStack
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.events.RenderTickEvent
import gg.fenredex.mod.client.notifications.NotificationComponent
import gg.fenredex.mod.client.notifications.NotificationManager
import gg.fenredex.mod.client.utils.ReconnectHandler
import gg.fenredex.mod.test.TestBackend
import gg.fenredex.mod.test.awaitTrue
import java.net.ServerSocket
import java.net.URI
import org.apache.logging.log4j.core.LogEvent
import org.apache.logging.log4j.core.Logger
import org.apache.logging.log4j.core.appender.AbstractAppender
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import standin.app.AppServer

class LocalConnectionTest {
    companion object {
        /**
         * Binding to port 0 lets the OS pick a free port. The socket is closed straight away,
         * keeping only the number.
         */
        private val port = ServerSocket(0).use { it.localPort }
        private val warnings = mutableListOf<String>()

        init {
            // This is set in the class initializer, so the port is in place before the test body
            // runs Mantle or LocalConnection.
            System.setProperty("mantle.app.port", port.toString())
            (LocalConnection.logger as Logger).addAppender(object : AbstractAppender("warnings", null, null, true, null) {
                override fun append(event: LogEvent) {
                    // The list is guarded because the test polls it while log calls may arrive
                    // from the connection's thread.
                    synchronized(warnings) { warnings += event.message.formattedMessage }
                }
            }.apply { start() })
        }
    }

    /**
     * Builds the wire shape {"type": type, "data": data} as a JSON string. For example,
     * packet("unknown", {}) gives {"type":"unknown","data":{}}.
     */
    private fun packet(type: String, data: JsonObject) = JsonObject().apply { addProperty("type", type); add("data", data) }.toString()

    @Test
    fun `the app link authenticates, shows the app's notifications, drops bad packets and reconnects`() {
        val app = AppServer(port).apply { start(); awaitStart() }
        // Behind the licence check: the test signs in itself, and Mantle starts the app link on success.
        Mantle.preInitialize()
        // The test never starts the link itself; it appears as a result of this sign-in.
        TestBackend.signIn()
        awaitTrue("connected") { LocalConnectionManager.isConnected() }
        assertTrue(LocalConnectionManager.hasConnectedPreviously)
        awaitTrue("auth packet") { app.lastToken() != null }
        // The token the mod sends to the app is the same one AuthenticationManager holds.
        assertEquals(AuthenticationManager.jwt, app.lastToken())

        // There is one bad input per rejection rule: text that is not JSON, JSON that is not an
        // object, an object with no type, and an unknown type. Each one is checked below by the
        // warning it logs.
        for (bad in listOf("not json", "[1, 2]", "{\"data\": {}}", packet("unknown", JsonObject()))) app.sendRaw(bad)
        app.sendPacket("notification", JsonObject().apply { addProperty("title", "Gems"); addProperty("message", "You earned 5 gems") })
        // The check is for at least 4 warnings, one for each bad packet above. The exact messages
        // are matched afterwards.
        awaitTrue("warnings") { synchronized(warnings) { warnings.size >= 4 } }
        awaitTrue("notification shown") {
            // Each poll posts a render tick before it looks at the overlay, so the notification
            // has a tick in which it can be added.
            Mantle.eventBus.post(RenderTickEvent(UMatrixStack()))
            NotificationManager.overlay.container.children.isNotEmpty()
        }
        val shown = NotificationManager.overlay.container.children.map { (it as NotificationComponent).notification.title }
        assertEquals(listOf("Gems"), shown)
        assertTrue(warnings.any { it.startsWith("Received invalid JSON") })
        assertTrue(warnings.any { it.startsWith("JSON from mantle-mod app server is not an object") })
        assertTrue(warnings.any { it.startsWith("JSON from mantle-mod app server does not have a type") })
        assertTrue(warnings.any { it.startsWith("JSON from mantle-mod app server has an unknown type") })

        // The app may only ask for a page to be opened.
        for ((action, url) in listOf("run" to "https://example.org/a", "browse" to "https://example.org/b")) {
            app.sendPacket("action", JsonObject().apply { addProperty("action", action); addProperty("url", url) })
        }
        awaitTrue("page opened") { UDesktop.browsed.isNotEmpty() }
        // There is exactly one entry, for the browse URL. The run action left nothing in
        // UDesktop.browsed.
        assertEquals(listOf(URI("https://example.org/b")), UDesktop.browsed)

        app.stop()
        awaitTrue("disconnected") { !LocalConnectionManager.isConnected() }
        // This is a new server on the same port. The link has to find it through its own reconnect
        // handling, with no call from the test.
        AppServer(port).apply { start(); awaitStart() }
        awaitTrue("connected") { LocalConnectionManager.isConnected() }
    }

    @Test
    fun `reconnect delays grow to 2, 6, 12, 20 and then 30 seconds and start over after a reset`() {
        val handler = ReconnectHandler()
        // Each step increments first and then reads, so the list holds the delay after 1 to 6
        // increments. The sixth value shows the 30-second cap holding.
        val delays = List(6) { handler.increment(); handler.delay }
        assertEquals(listOf(2L, 6L, 12L, 20L, 30L, 30L), delays)
        handler.reset()
        handler.increment()
        // After reset, one increment gives the first delay, 2, again.
        assertEquals(2L, handler.delay)
    }
}
