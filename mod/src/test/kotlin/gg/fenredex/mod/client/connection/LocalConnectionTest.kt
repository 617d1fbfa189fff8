package gg.fenredex.mod.client.connection

import com.google.gson.JsonObject
import gg.brivodor.universal.UMatrixStack
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.events.RenderTickEvent
import gg.fenredex.mod.client.notifications.NotificationComponent
import gg.fenredex.mod.client.notifications.NotificationManager
import gg.fenredex.mod.client.utils.ReconnectHandler
import java.net.ServerSocket
import org.apache.logging.log4j.core.LogEvent
import org.apache.logging.log4j.core.Logger
import org.apache.logging.log4j.core.appender.AbstractAppender
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import standin.app.AppServer
import standin.backend.BackendServer

class LocalConnectionTest {
    companion object {
        private val port = ServerSocket(0).use { it.localPort }
        private val warnings = mutableListOf<String>()

        init {
            System.setProperty("mantle.app.port", port.toString())
            val backend = BackendServer(0).also { it.start() }
            System.setProperty("mantle.baseUrl", "http://127.0.0.1:${backend.port}")
            (LocalConnection.logger as Logger).addAppender(object : AbstractAppender("warnings", null, null, true, null) {
                override fun append(event: LogEvent) {
                    synchronized(warnings) { warnings += event.message.formattedMessage }
                }
            }.apply { start() })
        }
    }

    private fun eventually(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
        }
    }

    private fun packet(type: String, data: JsonObject) = JsonObject().apply { addProperty("type", type); add("data", data) }.toString()

    @Test
    fun `the app link authenticates, shows the app's notifications, drops bad packets and reconnects`() {
        val app = AppServer(port).apply { start(); awaitStart() }
        // Behind the licence check: the test signs in itself, and Mantle starts the app link on success.
        Mantle.preInitialize()
        AuthenticationManager.beginAuthentication()
        eventually { LocalConnectionManager.isConnected() }
        assertTrue(LocalConnectionManager.hasConnectedPreviously)
        eventually { app.lastToken() != null }
        assertEquals(AuthenticationManager.jwt, app.lastToken())

        for (bad in listOf("not json", "[1, 2]", "{\"data\": {}}", packet("unknown", JsonObject()))) app.sendRaw(bad)
        app.sendPacket("notification", JsonObject().apply { addProperty("title", "Gems"); addProperty("message", "You earned 5 gems") })
        eventually { synchronized(warnings) { warnings.size >= 4 } }
        eventually {
            Mantle.eventBus.post(RenderTickEvent(UMatrixStack()))
            NotificationManager.overlay.container.children.isNotEmpty()
        }
        val shown = NotificationManager.overlay.container.children.map { (it as NotificationComponent).notification.title }
        assertEquals(listOf("Gems"), shown)
        assertTrue(warnings.any { it.startsWith("Received invalid JSON") })
        assertTrue(warnings.any { it.startsWith("JSON from mantle-mod app server is not an object") })
        assertTrue(warnings.any { it.startsWith("JSON from mantle-mod app server does not have a type") })
        assertTrue(warnings.any { it.startsWith("JSON from mantle-mod app server has an unknown type") })

        app.stop()
        eventually { !LocalConnectionManager.isConnected() }
        AppServer(port).apply { start(); awaitStart() }
        eventually { LocalConnectionManager.isConnected() }
    }

    @Test
    fun `reconnect delays grow to 2, 6, 12, 20 and then 30 seconds and start over after a reset`() {
        val handler = ReconnectHandler()
        val delays = List(6) { handler.increment(); handler.delay }
        assertEquals(listOf(2L, 6L, 12L, 20L, 30L, 30L), delays)
        handler.reset()
        handler.increment()
        assertEquals(2L, handler.delay)
    }
}
