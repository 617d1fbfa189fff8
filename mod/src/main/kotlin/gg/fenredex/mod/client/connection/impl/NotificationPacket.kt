/*
 * Turns a notification request from the desktop app into a Notification and pushes it to
 * NotificationManager. The packet only receives: handleSend always returns null.
 */
package gg.fenredex.mod.client.connection.impl

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import gg.fenredex.mod.client.connection.BasePacket
import gg.fenredex.mod.client.connection.LocalConnection
import gg.fenredex.mod.client.notifications.Notification
import gg.fenredex.mod.client.notifications.NotificationManager
import gg.fenredex.mod.utils.TesterEnvironment

/**
 * A notification the app wants shown: {"title", "message", "duration" (ms), "status", "url"}; a url
 * becomes the notification's click action.
 */
class NotificationPacket : BasePacket {
    override fun handleSend(connection: LocalConnection): JsonObject? = null

    override fun handleReceive(connection: LocalConnection, data: JsonElement?) {
        val json = data?.takeIf { it.isJsonObject }?.asJsonObject
        // title and message are the only required keys; every other field has a fallback below.
        if (json == null || !json.has("title") || !json.has("message")) {
            TesterEnvironment.printIfTesterAndWarn(LocalConnection.logger, "Notification packet without title or message: $data")
            return
        }
        // The status is matched by enum name with case ignored, so "info" and "INFO" both give
        // INFO; an unknown name gives null and falls back to INFO.
        val status = json["status"]?.asString?.let { name -> Notification.Status.entries.firstOrNull { it.name.equals(name, true) } }
        // Defaults: a 5000 ms duration, INFO status, and no click action when url is absent.
        NotificationManager.push(
            Notification(
                json["title"].asString,
                json["message"].asString,
                json["duration"]?.asLong ?: 5_000L,
                status ?: Notification.Status.INFO,
                json["url"]?.asString?.let { ActionPacket.browseAction(it) }
            )
        )
    }
}
