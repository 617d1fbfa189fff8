/*
 * Owns the single current LocalConnection and replaces it on demand. initialize closes any
 * previous connection, fills the port into the URI template, mirrors the new connection's state
 * into a long-lived connectionState and connects. reconnect runs at most one delayed job at a
 * time, increasing the backoff before waiting and then calling initialize.
 */
package gg.fenredex.mod.client.connection

import gg.brivodor.elementa.state.BasicState
import gg.fenredex.mod.client.MantleClientConstants
import gg.fenredex.mod.client.utils.ReconnectHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.net.URI

object LocalConnectionManager {

    /**
     * This handler is shared by every connection, so the backoff keeps growing across replacements
     * until an open or a code-0 close resets it.
     */
    internal val reconnectHandler = ReconnectHandler()

    @JvmStatic
    lateinit var connection: LocalConnection
        private set

    /** Follows each connection in turn, so watchers keep one state across reconnects. */
    val connectionState = BasicState(false)

    /** Set once a connection has opened; the startup popups read it. */
    var hasConnectedPreviously = false
        private set

    fun isConnected() = connectionState.get()

    fun initialize() {
        if (this::connection.isInitialized) connection.close()
        val uriString = MantleClientConstants.localServerUri
            .replace("{port}", MantleClientConstants.localServerPort.toString())
        val connectionUri = URI.create(uriString)
        connection = LocalConnection(connectionUri, reconnectHandler).also { con ->
            con.connectionState.onSetValue { connectionState.set(it); if (it) hasConnectedPreviously = true }
            con.connect()
        }
    }

    private var reconnectJob: Job? = null

    fun reconnect() {
        // While a job is still waiting or running initialize, further calls are dropped.
        if (reconnectJob != null && reconnectJob!!.isActive) return
        reconnectJob = reconnectScope.launch {
            reconnectHandler.increment()

            // The value is scaled by 1000 because delay takes milliseconds, so 5 becomes 5000.
            val delay = reconnectHandler.delay * 1000

            delay(delay)

            initialize()
        }
    }

}
