/*
 * Mixin config plugin that, when its config loads, hands ten bundled .der resource paths under one
 * directory to SslLoader.load and then calls SslLoader.finish once. It also supplies the list of
 * mixin classes to apply. Every listed mixin is accepted for every target class, and the pre- and
 * post-apply hooks do nothing.
 */
package gg.fenredex.mod

import gg.fenredex.mod.ssl.SslLoader
import org.objectweb.asm.tree.ClassNode
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin
import org.spongepowered.asm.mixin.extensibility.IMixinInfo

class MantleMixinPlugin : IMixinConfigPlugin {
    
    override fun onLoad(mixinPackage: String) {
        
        val dir = "/assets/mantle/ssl"
        
        SslLoader.load("$dir/amazon-root-ca-1.der")
        SslLoader.load("$dir/baltimore-cybertrust-root.der")
        SslLoader.load("$dir/d-trust-root-class-3-ca-2-2009.der")
        SslLoader.load("$dir/digicert-global-root-ca.der")
        SslLoader.load("$dir/digicert-global-root-g2.der")
        SslLoader.load("$dir/gts-root-r1.der")
        SslLoader.load("$dir/isrgrootx1.der")
        SslLoader.load("$dir/lets-encrypt-r3.der")
        SslLoader.load("$dir/microsoft-ecc-root-ca-2017.der")
        SslLoader.load("$dir/microsoft-rsa-root-ca-2017.der")
        
        // finish runs only after all ten load calls have returned.
        SslLoader.finish()
        
    }
    
    override fun acceptTargets(myTargets: Set<String>, otherTargets: Set<String>) {
    
    }
    
    override fun getMixins(): List<String> {
        // The names are relative to the mixin package given to the config, and a new list is built
        // on each call.
        return mutableListOf<String>().also {
            
            it.add("client.events.Mixin_EnderDragonEntityKillEvent")
            it.add("client.events.Mixin_KeyBindingItemDropEvent")
            
            it.add("client.events.Mixin_KeyboardInputEvent")
            it.add("client.events.Mixin_MouseInputEvent")
            
            it.add("client.features.Mixin_GetEntityHealth")
            
            it.add("client.features.Mixin_GetImagePointer")
            
        }
    }
    
    /**
     * Returning true means no listed mixin is ever filtered out for a particular target.
     */
    override fun shouldApplyMixin(targetClassName: String, mixinClassName: String): Boolean {
        return true
    }
    
    /**
     * Null leaves the refmap choice to the mixin config itself.
     */
    override fun getRefMapperConfig(): Nothing? {
        return null
    }
    
    override fun preApply(targetClassName: String, targetClass: ClassNode, mixinClassName: String, mixinInfo: IMixinInfo) {
    }
    
    override fun postApply(targetClassName: String, targetClass: ClassNode, mixinClassName: String, mixinInfo: IMixinInfo) {
    }
    
}
