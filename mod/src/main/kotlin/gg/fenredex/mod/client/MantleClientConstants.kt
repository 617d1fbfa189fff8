/*
 * Holds the address of the desktop app's local WebSocket server; the port is read once at class
 * load, and an unset or non-numeric property gives the default.
 */
package gg.fenredex.mod.client

object MantleClientConstants {
    /** The desktop app's local WebSocket server; `{port}` is replaced with [localServerPort]. */
    const val localServerUri = "ws://127.0.0.1:{port}"

    /** Set with the system property `mantle.app.port`. */
    val localServerPort: Int = Integer.getInteger("mantle.app.port", 45715)
}
