package gg.fenredex.mod.client.keybindings

import net.minecraft.class_304
import net.minecraft.class_3675

/**
 * Defines a keybinding, which can be turned into a vanilla one via [toVanillaKeyBinding].
 *
 * @param name - The name of the keybinding - this will be the label in-game
 * @param category - The category - will be the category in-game
 * @param default - The default key code for the keybinding
 * @param type - Whether the key code is a keyboard key or a mouse button
 * @param action - Action to perform on keybinding press
 */
data class KeyBind @JvmOverloads constructor(
    val name: String,
    val category: String,
    val default: Int,
    val type: KeyBindType = KeyBindType.KEYBOARD,
    val action: () -> Unit
) {
    /**
     * Starts false and is set only through availableInScreens(), which returns this so it chains
     * after construction.
     */
    var availableInScreens = false

    fun availableInScreens(): KeyBind {
        availableInScreens = true
        return this
    }

    /**
     * type selects the vanilla input type and default is passed as its key code. Each call builds
     * a new vanilla binding.
     */
    fun toVanillaKeyBinding(): class_304 {
        return class_304(
            name,
            if (type == KeyBindType.KEYBOARD) class_3675.class_307.field_1668 else class_3675.class_307.field_1672,
            default,
            category
        )
    }
}
