/*
 * Drives MainMenuExtension and PauseMenuExtension through ScreenExtension's static resize,
 * initialize, render, mouse and close calls, then inspects the resulting Elementa component tree.
 * The fake clock installed in setUp lets render(…, millis) move animation time forward without
 * waiting. The tests run in order because they share Mantle's global state: session flag, sign-in,
 * app link and finally the cracked flag. After each test, reset restores only the session flag and
 * the mouse position. Other global state, such as UDesktop.browsed, keeps growing, so tests
 * compare against sizes taken before they act.
 */
package gg.fenredex.mod.client.gui.extensions

import com.google.gson.JsonArray
import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.components.UIText
import gg.brivodor.elementa.components.UIWrappedText
import gg.brivodor.elementa.components.Window
import gg.brivodor.universal.UDesktop
import gg.brivodor.universal.UMatrixStack
import gg.brivodor.universal.UMouse
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.MantleClientConstants
import gg.fenredex.mod.client.connection.LocalConnectionManager
import gg.fenredex.mod.client.gui.components.StartupPopupComponent
import gg.fenredex.mod.client.gui.components.StatusIndicatorComponent
import gg.fenredex.mod.client.gui.components.TooltipComponent
import gg.fenredex.mod.client.gui.components.interactions.ButtonComponent
import gg.fenredex.mod.client.gui.components.interactions.modal.ModalComponent
import gg.fenredex.mod.client.gui.components.store.StoreModalContentComponent
import gg.fenredex.mod.client.gui.components.wardrobe.WardrobeModalContentComponent
import gg.fenredex.mod.client.sse.ServerSessionManager
import gg.fenredex.mod.client.user.WalletManager
import gg.fenredex.mod.client.user.WardrobeCacheManager
import gg.fenredex.mod.client.utils.GameProfileWrapper
import gg.fenredex.mod.test.TestBackend
import gg.fenredex.mod.test.awaitTrue
import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject
import gg.fenredex.mod.utils.parseJson
import net.minecraft.class_442
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.MethodOrderer
import org.junit.jupiter.api.Order
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestMethodOrder
import standin.app.AppServer
import java.net.URI

/**
 * The title and pause screen extensions, driven as the screen mixins drive them. The signed-in
 * cases come first: the unlicensed one runs Mantle.preInitialize, which marks the player cracked.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation::class)
class ScreenExtensionsTest {
    companion object {
        /**
         * This is the time seen by Window.clock. It only moves forward, through render's millis
         * argument, and is never reset between tests.
         */
        private var now = 0L

        @BeforeAll
        @JvmStatic
        fun setUp() {
            // Only the fonts are set up here; the full preInitialize is left to test 7.
            Mantle.preInitializeFonts()
            Window.clock = { now }
        }

        @AfterAll
        @JvmStatic
        fun tearDown() {
            // Restores the wall clock, so later test classes do not render on frozen time.
            Window.clock = { System.currentTimeMillis() }
        }
    }

    /** What the screen mixin does on a screen's first init, after the extension is created. */
    private fun open(extension: ScreenExtension): List<ScreenExtension> {
        // The extension is wrapped in a one-element list because every static ScreenExtension call
        // takes a list.
        extension.onCreate()
        return listOf(extension).also {
            init(it)
        }
    }

    private fun init(extensions: List<ScreenExtension>) {
        // These are the three steps a screen init runs. Test 5 calls init again to act like
        // reopening the screen.
        ScreenExtension.resize(extensions)
        ScreenExtension.initialize(extensions)
        render(extensions)
    }

    private fun render(extensions: List<ScreenExtension>, millis: Long = 0) {
        // The fake clock is advanced before rendering, so animations see the elapsed time in this
        // frame.
        now += millis
        ScreenExtension.render(extensions, UMatrixStack(), 0, 0, 0f)
    }

    private fun click(extensions: List<ScreenExtension>, x: Float, y: Float, button: Int = 0) {
        // Press and release are sent together, so handlers tied to either one fire.
        ScreenExtension.mouseClick(extensions, x.toDouble(), y.toDouble(), button)
        ScreenExtension.mouseRelease(extensions)
    }

    /**
     * Clicks the centre of the component. For example, left 10 and right 30 give x = 20.
     */
    private fun click(extensions: List<ScreenExtension>, component: UIComponent, button: Int = 0) =
        click(extensions, (component.getLeft() + component.getRight()) / 2, (component.getTop() + component.getBottom()) / 2, button)

    /**
     * The walk is depth-first, with each child listed before its own descendants.
     */
    private fun UIComponent.descendants(): List<UIComponent> = children.flatMap { listOf(it) + it.descendants() }

    private inline fun <reified T : UIComponent> UIComponent.find(): List<T> = descendants().filterIsInstance<T>()

    /**
     * Only texts visible through all their ancestors are included. UIText entries come before
     * UIWrappedText entries, so the order is not screen order.
     */
    private fun UIComponent.texts(): List<String> =
        find<UIText>().filter { it.isVisibleInTree() }.map { it.getText() } +
            find<UIWrappedText>().filter { it.isVisibleInTree() }.map { it.getText() }

    private fun Window.popup() = find<StartupPopupComponent>().singleOrNull()

    /**
     * A component counts as off-screen when its left edge is at or past the window's right edge,
     * which is where the popup waits before it slides in.
     */
    private fun isOnScreen(component: UIComponent, window: Window) =
        component.isVisibleInTree() && component.getLeft() < window.getRight()

    @AfterEach
    fun reset() {
        ServerSessionManager.connectionState.set(false)
        UMouse.Scaled.setPosition(0.0, 0.0)
    }

    @Test
    @Order(1)
    fun `a signed-in player's title screen shows both indicators, the backend one only while disconnected`() {
        val extension = MainMenuExtension()
        val screen = open(extension)
        // Destructuring follows tree order: the app indicator first, then the backend one.
        val (app, backend) = extension.window.find<StatusIndicatorComponent>()
        assertFalse(app.isHidden() || backend.isHidden())

        ServerSessionManager.connectionState.set(true)
        render(screen)
        assertTrue(backend.isHidden())
        // The app indicator does not follow the session flag.
        assertFalse(app.isHidden())

        ServerSessionManager.connectionState.set(false)
        render(screen)
        assertFalse(backend.isHidden())

        // Once the screen is left, the state no longer reaches it.
        ScreenExtension.close(screen)
        ServerSessionManager.connectionState.set(true)
        render(screen)
        // After close the backend indicator stays shown, because the screen no longer receives
        // connection changes.
        assertFalse(backend.isHidden())
    }

    @Test
    @Order(2)
    fun `hovering an indicator shows its tooltip and a left click pins it`() {
        val extension = PauseMenuExtension()
        val screen = open(extension)
        val (app, backend) = extension.window.find<StatusIndicatorComponent>()
        val appTooltip = app.find<TooltipComponent>().single()
        val backendTooltip = backend.find<TooltipComponent>().single()

        fun hover(component: UIComponent?) {
            // The point (400, 10) is the position used for no hover.
            if (component == null) UMouse.Scaled.setPosition(400.0, 10.0)
            else UMouse.Scaled.setPosition(component.getLeft() + 5.0, component.getTop() + 5.0)
            render(screen)
        }

        hover(app)
        assertFalse(appTooltip.isHidden())
        // Title and state are shown as one text, joined by a newline.
        assertEquals(listOf("Mantle App\nNot connected to the Mantle app"), appTooltip.texts())
        // A right click (button 1) does not pin the tooltip, so it hides once the mouse leaves.
        click(screen, app, button = 1)
        hover(null)
        assertTrue(appTooltip.isHidden())

        hover(backend)
        click(screen, backend)
        hover(null)
        // The backend tooltip was pinned with a left click, so it stays up with no hover.
        assertFalse(backendTooltip.isHidden())
        ScreenExtension.close(screen)
    }

    @Test
    @Order(3)
    fun `the title screen's store button opens the store modal`() {
        val extension = MainMenuExtension()
        val screen = open(extension)
        val modal = extension.window.find<ModalComponent>().single()
        assertTrue(modal.isHidden())

        // A right click on the store button leaves the modal closed.
        click(screen, extension.window.find<ButtonComponent>().single(), button = 1)
        assertTrue(modal.isHidden())
        click(screen, extension.window.find<ButtonComponent>().single())
        assertFalse(modal.isHidden())
        assertPanel(modal.find<StoreModalContentComponent>().single(), StoreModalContentComponent.WIDTH)

        // A click on the dimmed backdrop closes it again.
        click(screen, 2f, 2f)
        assertTrue(modal.isHidden())
        ScreenExtension.close(screen)
    }

    @Test
    @Order(4)
    fun `a pause screen opened after sign-in shows the wallet and wardrobe, then follows their updates until it is left`() {
        val backend = TestBackend.server
        val self = GameProfileWrapper.localProfile.id
        val cape = """{"type": "cape", "id": "c1", "name": "Ember Cape", "textureUrl": "http://127.0.0.1/c1.png",
            "dateCreated": "2024-01-01T00:00:00Z", "rarity": "rare", "renderUrls": {}, "dateAdded": "2024-01-02T00:00:00Z"}"""
        // Wallet and wardrobe are set before sign-in, so the first fetch made after it already
        // returns them.
        backend.setWallet(self, buildJsonObject { add("balance", 75) })
        backend.setWardrobe(self, "[$cape]".parseJson().asJsonArray)
        // Mantle's listeners as for a licensed player; the sign-in starts the wallet and wardrobe.
        Mantle.initialize()
        TestBackend.signIn()
        // The screen is opened only after both have arrived, so it starts with data in place.
        awaitTrue("wallet and wardrobe") { WalletManager.wallet != null && WardrobeCacheManager.wardrobe.isNotEmpty() }

        val extension = PauseMenuExtension()
        val screen = open(extension)
        val modal = extension.window.find<ModalComponent>().single()
        // The wardrobe button comes first; the items' buttons are in the modal.
        click(screen, extension.window.find<ButtonComponent>().first())
        assertFalse(modal.isHidden())
        val content = modal.find<WardrobeModalContentComponent>().single()
        // The wardrobe panel is ITEM_WIDTH + 136 wide.
        assertPanel(content, WardrobeModalContentComponent.ITEM_WIDTH + 136)
        assertTrue("75" in content.texts())
        assertTrue("Ember Cape" in content.texts())

        backend.setWallet(self, buildJsonObject { add("balance", 42) })
        backend.setWardrobe(self, JsonArray())
        // Only the backend changes here. The open panel must pick up both updates by itself.
        awaitTrue("the updates") { "42" in content.texts() && "Ember Cape" !in content.texts() }

        ScreenExtension.close(screen)
        backend.setWallet(self, buildJsonObject { add("balance", 7) })
        awaitTrue("the last update") { WalletManager.wallet?.balance == 7 }
        // The wallet reached 7 after close but the panel still shows 42, so closing detached it
        // from updates.
        assertTrue("42" in content.texts())
    }

    /** The panel takes its width, and its texts lie inside it. */
    private fun assertPanel(panel: UIComponent, width: Int) {
        assertEquals(width.toFloat(), panel.getWidth())
        for (text in panel.find<UIText>()) {
            assertTrue(text.getLeft() >= panel.getLeft() && text.getRight() <= panel.getRight(), text.getText())
        }
    }

    @Test
    @Order(5)
    fun `the startup popup slides in, opens the download page and once closed stays closed`() {
        val extension = MainMenuExtension()
        val screen = open(extension)
        val popup = extension.window.popup()!!
        // The popup starts off-screen and has slid in once 2000 ms of fake time have passed.
        assertFalse(isOnScreen(popup, extension.window))
        render(screen, 2_000)
        assertTrue(isOnScreen(popup, extension.window))
        assertTrue(popup.texts().single().startsWith("Looks like you don't have the Mantle App open!"))

        click(screen, popup)
        assertEquals(URI.create("https://app-vendor.example/download"), UDesktop.browsed.last())

        val browsed = UDesktop.browsed.size
        // This point is 11 units in from the popup's top-right corner. Clicking it closes the
        // popup without opening a page.
        click(screen, popup.getRight() - 11, popup.getTop() + 11)
        // 750 ms of fake time lets the close finish before isHidden is checked.
        render(screen, 750)
        assertTrue(popup.isHidden())
        assertEquals(browsed, UDesktop.browsed.size)

        init(screen)
        render(screen, 2_000)
        // After init runs again, the closed popup is gone from the tree, not merely hidden.
        assertEquals(null, extension.window.popup())
        ScreenExtension.close(screen)
    }

    @Test
    @Order(6)
    fun `once the app has connected, a new title screen keeps the popup away`() {
        // This is the real local port, so LocalConnectionManager connects to this server.
        val app = AppServer(MantleClientConstants.localServerPort)
        app.start()
        app.awaitStart()
        try {
            LocalConnectionManager.initialize()
            val deadline = System.currentTimeMillis() + 10_000
            // Polls for up to 10 s. If the link never connects, the test fails on the popup
            // assertion below.
            while (!LocalConnectionManager.hasConnectedPreviously && System.currentTimeMillis() < deadline) Thread.sleep(20)

            val extension = MainMenuExtension()
            val screen = open(extension)
            render(screen, 2_000)
            // Because the link has connected before, the popup stays off-screen even after 2000
            // ms.
            assertFalse(isOnScreen(extension.window.popup()!!, extension.window))
            ScreenExtension.close(screen)
        } finally {
            // The server is stopped in finally, so test 7 and later classes never find a running
            // app.
            app.stop()
        }
    }

    @Test
    @Order(7)
    fun `an unlicensed player's title screen shows the licence popup and no indicators`() {
        // This runs last because the cracked flag it sets stays for the rest of the run.
        Mantle.preInitialize()
        assertTrue(Mantle.isCrackedUser)

        // ScreenExtension.get returns the extensions for this screen, and the MainMenuExtension is
        // picked out of that list.
        val screen = ScreenExtension.get(class_442())
        init(screen)
        render(screen, 2_000)
        val extension = screen.filterIsInstance<MainMenuExtension>().first()
        val popup = extension.window.popup()!!
        assertTrue(isOnScreen(popup, extension.window))
        assertTrue(popup.texts().single().startsWith("Mantle requires you to own an official Minecraft account."))
        assertTrue(extension.window.find<StatusIndicatorComponent>().isEmpty())

        // No download page for an unlicensed player.
        val browsed = UDesktop.browsed.size
        click(screen, popup)
        // Clicking the licence popup opens no page.
        assertEquals(browsed, UDesktop.browsed.size)
        ScreenExtension.close(screen)
    }
}
