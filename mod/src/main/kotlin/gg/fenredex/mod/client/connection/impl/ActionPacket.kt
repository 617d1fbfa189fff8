/*
 * Handles the app's request to run a notification action and supplies the browse action that
 * NotificationPacket also attaches to clicks. This packet never sends anything: received data
 * becomes a closure that is handed to NotificationManager.run.
 */
package gg.fenredex.mod.client.connection.impl

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import gg.brivodor.universal.UDesktop
import gg.fenredex.mod.client.connection.BasePacket
import gg.fenredex.mod.client.connection.LocalConnection
import gg.fenredex.mod.client.notifications.NotificationManager
import gg.fenredex.mod.utils.TesterEnvironment
import java.net.URI

/**
 * The app asks the mod to run a notification action: {"action": "browse", "url": "https://…"}.
 * Opening a page is the only action notifications have, so any other action is dropped.
 */
class ActionPacket : BasePacket {
    override fun handleSend(connection: LocalConnection): JsonObject? = null

    override fun handleReceive(connection: LocalConnection, data: JsonElement?) {
        val json = data?.takeIf { it.isJsonObject }?.asJsonObject
        // Yields an action only for action "browse" with a url. For example,
        // {"action":"open","url":"x"} gives null and is logged instead.
        val action = json?.get("url")?.asString?.takeIf { json["action"]?.asString == "browse" }?.let(::browseAction)
        if (action == null) {
            TesterEnvironment.printIfTesterAndWarn(LocalConnection.logger, "Unsupported action from mantle-mod app server: $data")
            return
        }
        NotificationManager.run(action)
    }

    companion object {
        /**
         * Returns a closure, so URI.create and the browser call run only when the action is run; a
         * malformed url fails then, not on receipt.
         */
        fun browseAction(url: String): () -> Unit = { UDesktop.browse(URI.create(url)) }
    }
}
