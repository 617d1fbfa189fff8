package gg.fenredex.mod.client.connection

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * Implementations need a public no-arg constructor, because received packets are created by
 * reflection.
 */
interface BasePacket {

    /** Creates a new JsonObject from the properties of this packet */
    fun handleSend(connection: LocalConnection): JsonObject?

    /** Handles the received data and performs actions on the connected objects */
    fun handleReceive(connection: LocalConnection, data: JsonElement?)

}
