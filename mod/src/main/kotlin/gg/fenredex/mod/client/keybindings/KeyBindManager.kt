/*
 * Keeps a map from each KeyBind to the vanilla binding created for it; initialize hooks the
 * end-of-tick callback that walks this map.
 */
package gg.fenredex.mod.client.keybindings

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper
import net.minecraft.class_304
import net.minecraft.class_310

/**
 * Registers each [KeyBind] as a vanilla binding and runs its action once per press, checked at the
 * end of every client tick.
 */
object KeyBindManager {
    /**
     * Entries are added by register and never removed, so every registered bind is polled on every
     * tick.
     */
    private val keyBinds = mutableMapOf<KeyBind, class_304>()

    fun initialize() {
        ClientTickEvents.END_CLIENT_TICK.register { client -> onTick(client) }
    }

    fun register(keyBind: KeyBind) {
        keyBinds[keyBind] = KeyBindingHelper.registerKeyBinding(keyBind.toVanillaKeyBinding())
    }

    private fun onTick(client: class_310) {
        // The inner loop repeats while binding.method_1436() returns true, so several presses
        // within one tick each run the action once.
        keyBinds.forEach { (keyBind, binding) ->
            while (binding.method_1436()) {
                // With a screen open only binds marked availableInScreens act; the press is used up either way.
                if (client.field_1755 == null || keyBind.availableInScreens) keyBind.action()
            }
        }
    }
}
