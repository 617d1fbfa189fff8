/*
 * Exchanges JSON messages shaped as a "type" string plus a "data" element with a local app server
 * over a WebSocket. To send a packet, its class is looked up in the registry to find its type key,
 * its handleSend result is wrapped in that envelope, and Gson writes it as a text frame. Incoming
 * text frames are converted to bytes and go through the ByteBuffer handler. That handler validates
 * the JSON, resolves the type to a class, creates an instance reflectively and passes the data to
 * handleReceive. Opening resets the reconnect backoff, sets connectionState to true and starts
 * authentication setup, while closes and connect failures hand off to
 * LocalConnectionManager.reconnect.
 */
package gg.fenredex.mod.client.connection

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import gg.brivodor.elementa.state.BasicState
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.connection.impl.ActionPacket
import gg.fenredex.mod.client.connection.impl.AuthPacket
import gg.fenredex.mod.client.connection.impl.NotificationPacket
import gg.fenredex.mod.client.utils.ReconnectHandler
import gg.fenredex.mod.utils.TesterEnvironment
import gg.fenredex.mod.utils.isValidJson
import gg.fenredex.mod.utils.parseJson
import java.net.ConnectException
import java.net.URI
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake

/**
 * The reconnectHandler is passed in by the manager, so backoff state outlives this instance.
 */
class LocalConnection(serverUri: URI, private val reconnectHandler: ReconnectHandler) : WebSocketClient(serverUri) {

    companion object {
        val logger: Logger = LogManager.getLogger()

        private val gson = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .serializeNulls()
            .create()
    }

    /**
     * Used in both directions: send searches by exact class to find the wire type, and onMessage
     * maps a wire type to the class to instantiate.
     */
    private val packetRegistry = mutableMapOf<String, Class<out BasePacket>>()

    val connectionState = BasicState(false)

    init {
        //Turn off Nagle's algorithm to try and prevent lag caused by small packets
        isTcpNoDelay = true

        //Set connection lost timeout to 120 seconds
        connectionLostTimeout = 120
        setReuseAddr(false)

        // Every class registered here needs a public no-argument constructor, because onMessage
        // builds instances through getConstructor().newInstance().
        packetRegistry["action"] = ActionPacket::class.java
        packetRegistry["notification"] = NotificationPacket::class.java
        packetRegistry["auth"] = AuthPacket::class.java
    }


    fun send(packet: BasePacket) {
        // The search matches the exact runtime class, so an unregistered packet (including a
        // subclass of a registered one) returns silently without any log.
        val type = packetRegistry.entries.find { it.value == packet::class.java }?.key ?: return

        // Checked before handleSend, so packets are not built while the socket is down.
        if (isClosed || !isOpen) {
            TesterEnvironment.printIfTesterAndWarn(logger, "Attempted to send packet ($type) while connection is closed")
            return
        }

        val data = packet.handleSend(this)

        // A null result from handleSend means the packet has nothing to send.
        if (data == null) {
            TesterEnvironment.printIfTesterAndWarn(logger, "Attempted to send no-op packet $type")
            return
        }

        // For example, an AuthPacket becomes {"type":"auth","data":{...}}.
        val json = JsonObject().apply {
            addProperty("type", type)
            add("data", data)
        }
        send(json)
    }

    fun send(json: JsonObject) {
        // This overload can also be called directly with a raw object, so it repeats the open
        // check.
        if (isClosed || !isOpen) {
            TesterEnvironment.printIfTesterAndWarn(logger, "Attempted to send packet while connection is closed")
            return
        }
        val jsonString = gson.toJson(json)
        send(jsonString)
    }

    override fun onOpen(handshake: ServerHandshake) {
        // Resetting here makes the next drop start again from the initial backoff delay.
        reconnectHandler.reset()
        // The manager's listener copies this value into its own connectionState and records
        // hasConnectedPreviously.
        connectionState.set(true)
        TesterEnvironment.printIfTesterAndInfo(logger, "Connected to mantle-mod app server - ${handshake.httpStatus}: ${handshake.httpStatusMessage}")
        AuthenticationManager.beginClientSetup(this)
    }

    override fun onClose(code: Int, reason: String?, remote: Boolean) {
        if (code == 0) {
            // Close code 0 resets the reconnect backoff
            reconnectHandler.reset()
        }
        val from = if (remote) "REMOTE" else "SELF"
        connectionState.set(false)
        // A reconnect is requested on every close, including self-initiated ones; the manager
        // ignores the call while a reconnect job is still active.
        LocalConnectionManager.reconnect()
        // Close code -1 skips only the log line; the reconnect above has already been requested.
        if (code == -1) return
        val modifiedReason = reason ?: "'No applicable reason'"
        TesterEnvironment.printIfTesterAndInfo(logger, "Disconnected from mantle-mod app server - [$from] $code: $modifiedReason")
    }

    override fun onMessage(bytes: ByteBuffer) {
        val message = String(bytes.array(), StandardCharsets.UTF_8)

        // Each rejection below logs the whole message and drops it without any reply.
        if (!message.isValidJson) {
            TesterEnvironment.printIfTesterAndWarn(logger, "Received invalid JSON from mantle-mod app server: $message")
            return
        }

        val parsedJson = message.parseJson()

        if (!parsedJson.isJsonObject) {
            TesterEnvironment.printIfTesterAndWarn(logger, "JSON from mantle-mod app server is not an object: $message")
            return
        }

        val json = parsedJson.asJsonObject

        if (!json.has("type")) {
            TesterEnvironment.printIfTesterAndWarn(logger, "JSON from mantle-mod app server does not have a type: $message")
            return
        }

        val rawType = json["type"]
        if (!rawType.isJsonPrimitive) {
            TesterEnvironment.printIfTesterAndWarn(logger, "JSON from mantle-mod app server has a non-primitive type: $message")
            return
        }

        val type = rawType.asString

        if (!packetRegistry.containsKey(type)) {
            TesterEnvironment.printIfTesterAndWarn(logger, "JSON from mantle-mod app server has an unknown type: $message")
            return
        }

        val clazz = packetRegistry[type] ?: return
        // If reflective construction fails, the message is logged and dropped.
        val packet: BasePacket = try {
            clazz.getConstructor().newInstance()
        } catch (e: Exception) {
            TesterEnvironment.printIfTesterAndWarn(logger, "Failed to create packet instance for type $type", e)
            return
        }

        // This is null when the message has no "data" key, which is why handleReceive accepts a
        // nullable element.
        val rawData = json["data"]

        packet.handleReceive(this, rawData)
    }

    /**
     * Text frames are encoded as UTF-8 bytes so that both frame kinds share one parsing path.
     */
    override fun onMessage(message: String) {
        val bytes = message.toByteArray()
        val byteBuffer = ByteBuffer.wrap(bytes)
        onMessage(byteBuffer)
    }

    override fun onError(ex: java.lang.Exception) {
        // A failed connect attempt schedules another attempt, while other errors are only logged.
        if (ex is ConnectException) {
            LocalConnectionManager.reconnect()
        } else {
            TesterEnvironment.printIfTesterAndError(logger, "Error in mantle-mod app server connection", ex)
        }
    }

}
