package gg.fenredex.mod.client

import net.fabricmc.api.ClientModInitializer

/**
 * The Fabric client entrypoint named in fabric.mod.json.
 */
object MantleClient : ClientModInitializer {

    override fun onInitializeClient() {
        // Runs once, when the client starts; preInitialize goes on to initialize.
        Mantle.preInitialize()
    }


}
