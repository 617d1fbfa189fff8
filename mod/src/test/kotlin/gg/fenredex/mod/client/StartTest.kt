/*
 * Drives a started game host with text commands. It checks the debug-info shortcut on the pause
 * screen and when key binds fire inside and outside screens. The host is started once for the
 * whole class, so both tests share its state, and the second test sets its own screen with title
 * before pressing keys.
 */
package gg.fenredex.mod.client

import gg.brivodor.universal.UDesktop
import gg.fenredex.mod.client.keybindings.KeyBind
import gg.fenredex.mod.client.keybindings.KeyBindManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import standin.host.MinecraftHost

class StartTest {
    companion object {
        private val host = MinecraftHost().apply { start() }
    }

    @Test
    fun `the host starts the mod behind the licence check, and Ctrl Shift M released on the pause screen copies the debug info`() {
        assertTrue(Mantle.isCrackedUser)

        // This press comes before any screen is open and the next one lacks Shift; the empty
        // clipboard afterwards shows that neither copied anything.
        host.command("key m ctrl shift")
        host.command("pause")
        host.command("key m ctrl")
        assertEquals("", UDesktop.getClipboardString().orEmpty())

        host.command("key m ctrl shift")
        val markdown = UDesktop.getClipboardString().orEmpty()
        assertTrue(markdown.contains("**Username:** Player"), markdown)
        assertTrue(markdown.contains("**Gamemode:** Survival"), markdown)
        assertTrue(markdown.contains("**Cracked Status:** `YES`"), markdown)
        assertTrue(markdown.contains("**Is with Creative Players:** `NO`"), markdown)
    }

    @Test
    fun `a key bind acts on its key, and with a screen open only when it is available in screens`() {
        host.command("title")
        var plain = 0
        var inScreens = 0
        KeyBindManager.register(KeyBind("Plain", "Mantle", 'J'.code) { plain++ })
        // Only this bind is marked availableInScreens, so on the title screen K counts and J does
        // not.
        KeyBindManager.register(KeyBind("In screens", "Mantle", 'K'.code) { inScreens++ }.availableInScreens())
        host.command("key j")
        host.command("key k")
        host.command("tick")
        assertEquals(listOf(0, 1), listOf(plain, inScreens))
        host.command("game")
        host.command("key j")
        host.command("tick")
        assertEquals(1, plain)
    }
}
