/*
 * Sends the backend token to the desktop app and logs what the app answers. handleSend reads
 * AuthenticationManager.jwt when the packet is built, so a packet built while signed out carries
 * no body.
 */
package gg.fenredex.mod.client.connection.impl

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.connection.BasePacket
import gg.fenredex.mod.client.connection.LocalConnection
import gg.fenredex.mod.utils.TesterEnvironment
import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject

/**
 * Hands the app the session token; without one there is nothing to send.
 */
class AuthPacket : BasePacket {
    override fun handleSend(connection: LocalConnection): JsonObject? {
        // Null while signed out, which is the same result the receive-only packets always give.
        val token = AuthenticationManager.jwt ?: return null
        return buildJsonObject { add("token", token) }
    }

    override fun handleReceive(connection: LocalConnection, data: JsonElement?) {
        TesterEnvironment.printIfTesterAndInfo(LocalConnection.logger, "Mantle app answered the auth packet: $data")
    }
}
