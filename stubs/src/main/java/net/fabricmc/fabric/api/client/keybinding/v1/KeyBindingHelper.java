// Stand-in for the Fabric API's KeyBindingHelper; only what the mod calls.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class KeyBindingHelper {
    private static final List<class_304> registered = new CopyOnWriteArrayList<>();

    private KeyBindingHelper() {
    }

    /** Registers a key binding (once) and returns it. */
    public static class_304 registerKeyBinding(class_304 binding) {
        for (class_304 existing : registered) {
            if (existing.method_1431().equals(binding.method_1431())) {
                throw new IllegalArgumentException("Attempted to register two key bindings with equal ID: " + binding.method_1431() + "!");
            }
        }
        registered.add(binding);
        return binding;
    }
}
