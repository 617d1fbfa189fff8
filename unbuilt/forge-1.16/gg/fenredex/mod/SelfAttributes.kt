/*
 * Reads the active Forge mod's jar manifest and returns its main attributes as a string map. It
 * returns null when the owning file is not a ModFileInfo or has no manifest.
 */
package gg.fenredex.mod

import net.minecraftforge.fml.ModLoadingContext
import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo
import java.util.jar.Manifest

private object SelfAttributes : () -> Map<String, String>? {
    
    override fun invoke(): Map<String, String>? {
        
        val modInfo = ModLoadingContext.get().activeContainer.modInfo
        val modFileInfo = modInfo.owningFile
        val manifest = (modFileInfo as? ModFileInfo)?.manifest?.orElse(null) ?: return null
        
        return createMap(manifest)
    }
    
    private fun createMap(manifest: Manifest): Map<String, String> =
        manifest.mainAttributes.toMap().entries.associate { it.key.toString() to it.value.toString() }
    
}
