package gg.fenredex.mod.client

import net.minecraftforge.fml.common.Mod
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent
import thedarkcolour.kotlinforforge.KotlinModLoadingContext

@Mod("mantle")
object MantleClient {
    
    init {
        val bus = KotlinModLoadingContext.get().kEventBus
        // Mantle.initialize() runs only when FMLClientSetupEvent fires on the mod event bus, so it
        // never runs on a dedicated server.
        bus.addListener(::onInitializeClient)
    }
    
    fun onInitializeClient(event: FMLClientSetupEvent) {
        Mantle.initialize()
    }
    
    
}
