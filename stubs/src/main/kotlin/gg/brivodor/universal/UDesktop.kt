// Stand-in for the UI library's desktop access (gg.brivodor.universal.UDesktop): clipboard and browser calls are recorded, not performed.
package gg.brivodor.universal

import java.net.URI
import java.util.concurrent.CopyOnWriteArrayList

object UDesktop {
    /** Every string put on the clipboard, oldest first; the last is what the clipboard holds. */
    @JvmStatic
    val clipboard: MutableList<String> = CopyOnWriteArrayList()

    /** Every address asked to be opened in the browser, oldest first. */
    @JvmStatic
    val browsed: MutableList<URI> = CopyOnWriteArrayList()

    @JvmStatic
    fun setClipboardString(string: String) {
        clipboard += string
    }

    /** What was last put on the clipboard, or "" when nothing was. */
    @JvmStatic
    fun getClipboardString(): String = clipboard.lastOrNull() ?: ""

    /** Records [uri] as opened; true as a desktop that opened it would answer. */
    @JvmStatic
    fun browse(uri: URI): Boolean {
        browsed += uri
        return true
    }
}
