/*
 * Mouse button event with optional screen, scaled coordinates and a mutable cancel flag.
 */
package gg.fenredex.mod.client.events

import net.minecraft.class_437

data class MouseInputEvent(
    val screen: class_437?,
    val button: Int,
    val action: MouseAction,
    val x: Double,
    val y: Double
) {
    var isCancelled = false
}
