/*
 * These tests drive NotificationManager inside a MinecraftHost that runs with the pause screen
 * open. The companion object sets the app port, points Window's clock at a counter the tests
 * advance, and starts the host once for every test in the class. Each test pushes notifications,
 * then draws frames with tick until they have slid in. It aims clicks at the on-screen bounds that
 * the overlay's container reports, and then checks whether the notifications are hidden, whether
 * their actions ran, or which URIs were browsed. The container is cleared after every test, so
 * each test starts with no children.
 */
package gg.fenredex.mod.client.notifications

import com.google.gson.JsonObject
import gg.brivodor.elementa.components.Window
import gg.brivodor.universal.UDesktop
import gg.fenredex.mod.client.connection.LocalConnectionManager
import gg.fenredex.mod.test.TestBackend
import gg.fenredex.mod.test.awaitTrue
import java.net.ServerSocket
import java.net.URI
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import standin.app.AppServer
import standin.host.MinecraftHost

/** Notifications as the host shows them: drawn each frame, clicked over the open pause screen. */
class NotificationManagerTest {
    /**
     * The companion object is set up once per class load, so every test shares one host and one
     * clock, and now only ever grows.
     */
    companion object {
        private var now = 0L
        /**
         * Port 0 makes the OS choose a free port, and the socket is closed at once, so the
         * AppServer in the last test can bind that port.
         */
        private val port = ServerSocket(0).use { it.localPort }
        private val host = MinecraftHost()

        init {
            System.setProperty("mantle.app.port", port.toString())
            // Animation time moves only when tick adds millis, so tick() with no argument draws a
            // frame with no time passing.
            Window.clock = { now }
            host.start()
            host.command("pause")
        }
    }

    private val container get() = NotificationManager.overlay.container

    /** One frame, [millis] after the last. */
    private fun tick(millis: Long = 0) {
        now += millis
        host.command("tick")
    }

    /**
     * The first frame starts the slide-in at the current time, and the frame 1,000 ms later is the
     * one after which the tests read final positions. The method returns the components at index
     * before or later, cast to NotificationComponent.
     */
    private fun slideIn(before: Int): List<NotificationComponent> {
        tick()
        tick(1_000)
        return container.children.drop(before).map { it as NotificationComponent }
    }

    private fun pushAndSlideIn(vararg notifications: Notification): List<NotificationComponent> {
        // The count is taken before pushing, so slideIn returns only the new components, on the
        // expectation that push appends them at the end of the children.
        val before = container.children.size
        notifications.forEach { NotificationManager.push(it) }
        return slideIn(before)
    }

    private fun click(x: Float, y: Float, button: Int = 0) = host.command("click $x $y $button")

    @AfterEach
    fun clear() {
        // Emptying the container keeps the before count and the destructuring in the next test
        // correct, and slideIn(0) in the URL test depends on it.
        container.clearChildren()
    }

    @Test
    fun `two notifications stack and each hides once its duration has passed`() {
        val (first, second) = pushAndSlideIn(Notification("A", "first", 2_000), Notification("B", "second", 4_000))

        assertEquals(container.getLeft(), first.getLeft())
        // The second notification sits 5 px below the first, within 0.01 px.
        assertEquals(first.getBottom() + 5, second.getTop(), 0.01f)

        tick(2_000) // first's bar is full: it swipes out
        tick(1_000)
        assertTrue(first.isHidden())
        assertFalse(second.isHidden())

        // The second notification's 4,000 ms bar fills on this frame (2,000 + 1,000 + 1,000 since
        // it slid in), and the next 1,000 ms frame completes its swipe-out.
        tick(1_000)
        tick(1_000)
        assertTrue(second.isHidden())
    }

    @Test
    fun `a left click on the close button hides a notification early, a right click does not`() {
        val (notification) = pushAndSlideIn(Notification("A", "closable", 60_000))
        // The close button is hit at 9 px in from the right edge and 9 px down from the top.
        val closeX = notification.getRight() - 9
        val closeY = notification.getTop() + 9

        // Button 1 is the right click, and the notification must still be shown after a further
        // second.
        click(closeX, closeY, 1)
        tick(1_000)
        assertFalse(notification.isHidden())

        click(closeX, closeY)
        // A left click on the close button followed by 750 ms is enough for the notification to be
        // hidden.
        tick(750)
        assertTrue(notification.isHidden())
    }

    @Test
    fun `a click on a notification runs its action once, a failing one is logged, not thrown into the frame`() {
        var runs = 0
        val (notification, failing) = pushAndSlideIn(
            Notification("A", "with action", 60_000, action = { runs++ }),
            Notification("B", "broken action", 60_000, action = { error("broken action") })
        )

        // The click lands 20 px inside the top-left corner, well away from the close button, so it
        // counts as a click on the body.
        click(notification.getLeft() + 20, notification.getTop() + 20)
        assertEquals(1, runs)

        // The close button closes; it is no click on the notification itself.
        click(notification.getRight() - 9, notification.getTop() + 9)
        assertEquals(1, runs)

        click(failing.getLeft() + 20, failing.getTop() + 20)
        // No assertion follows, so the test fails only if this click or the next frame throws the
        // action's error.
        tick()
    }

    @Test
    fun `a click on the app's notification with a url opens it once`() {
        // The app server listens on the port stored in mantle.app.port, and awaitStart returns
        // once it is listening.
        val app = AppServer(port).apply { start(); awaitStart() }
        TestBackend.signIn()
        awaitTrue("connected") { LocalConnectionManager.isConnected() }
        app.sendPacket("notification", JsonObject().apply {
            addProperty("title", "Sale")
            addProperty("message", "Capes are half off")
            addProperty("url", "https://example.org/sale")
        })
        // Frames keep running while the test waits, until the received packet shows up as a child
        // of the container.
        awaitTrue("notification pushed") { tick(); container.children.isNotEmpty() }
        val (notification) = slideIn(0)

        click(notification.getLeft() + 20, notification.getTop() + 20)
        // The browsed list holds exactly this one URI, so the click opened it once.
        assertEquals(listOf(URI("https://example.org/sale")), UDesktop.browsed)
        app.stop()
    }
}
