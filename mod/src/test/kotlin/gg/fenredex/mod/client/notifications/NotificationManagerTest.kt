package gg.fenredex.mod.client.notifications

import gg.brivodor.elementa.components.Window
import gg.brivodor.universal.UMatrixStack
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.MouseAction
import gg.fenredex.mod.client.events.MouseInputEvent
import gg.fenredex.mod.client.events.RenderTickEvent
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_437
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertDoesNotThrow
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

class NotificationManagerTest {
    companion object {
        private var now = 0L

        @BeforeAll
        @JvmStatic
        fun setUp() {
            Mantle.preInitializeFonts()
            NotificationManager.initialize()
        }
    }

    private val container get() = NotificationManager.overlay.container

    /** One rendered frame, [millis] after the last. */
    private fun tick(millis: Long = 0) {
        now += millis
        Window.clock = { now }
        Mantle.eventBus.post(RenderTickEvent(UMatrixStack()))
    }

    private fun pushAndSlideIn(vararg notifications: Notification): List<NotificationComponent> {
        val before = container.children.size
        notifications.forEach { NotificationManager.push(it) }
        tick()
        tick(1_000)
        return container.children.drop(before).map { it as NotificationComponent }
    }

    /** A click where the game's mouse handler posts it: over an open screen. */
    private fun click(x: Float, y: Float, button: Int) {
        class_310.method_1551().field_1755 = class_437(class_2561.method_30163("Screen"))
        Mantle.eventBus.post(MouseInputEvent(null, button, MouseAction.PRESS, x.toDouble(), y.toDouble()))
        Mantle.eventBus.post(MouseInputEvent(null, button, MouseAction.RELEASE, x.toDouble(), y.toDouble()))
    }

    @AfterEach
    fun clear() {
        class_310.method_1551().field_1755 = null
        container.clearChildren()
    }

    @Test
    fun `two notifications stack and each hides once its duration has passed`() {
        val (first, second) = pushAndSlideIn(Notification("A", "first", 2_000), Notification("B", "second", 4_000))

        assertEquals(container.getLeft(), first.getLeft())
        assertEquals(first.getBottom() + 5, second.getTop(), 0.01f)

        tick(2_000) // first's bar is full: it swipes out
        tick(1_000)
        assertTrue(first.isHidden())
        assertFalse(second.isHidden())

        tick(1_000)
        tick(1_000)
        assertTrue(second.isHidden())
    }

    @Test
    fun `a left click on the close button hides a notification early, a right click does not`() {
        val (notification) = pushAndSlideIn(Notification("A", "closable", 60_000))
        val closeX = notification.getRight() - 9
        val closeY = notification.getTop() + 9

        click(closeX, closeY, 1)
        tick(1_000)
        assertFalse(notification.isHidden())

        click(closeX, closeY, 0)
        tick(750)
        assertTrue(notification.isHidden())
    }

    @Test
    fun `a click on a notification runs its action once`() {
        var runs = 0
        val (notification) = pushAndSlideIn(Notification("A", "with action", 60_000, action = { runs++ }))

        click(notification.getLeft() + 20, notification.getTop() + 20, 0)
        assertEquals(1, runs)

        // The close button closes; it is no click on the notification itself.
        click(notification.getRight() - 9, notification.getTop() + 9, 0)
        assertEquals(1, runs)
    }

    @Test
    fun `a failing action is logged, not thrown into the frame`() {
        assertDoesNotThrow { NotificationManager.run { error("broken action") } }
    }
}
