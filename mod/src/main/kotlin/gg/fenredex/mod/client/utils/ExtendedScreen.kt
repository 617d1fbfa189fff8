/*
 * Lets code reach a screen's extension list through this interface; the result may be null.
 */
package gg.fenredex.mod.client.utils

import gg.fenredex.mod.client.gui.extensions.ScreenExtension

/**
 * What the screen mixin adds to every screen: the extensions built for it.
 */
interface ExtendedScreen {
    fun `mantle$getExtensions`(): List<ScreenExtension>?
}
