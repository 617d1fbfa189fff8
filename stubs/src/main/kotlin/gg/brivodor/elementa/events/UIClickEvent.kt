// Stand-in for the UI library's mouse events (gg.brivodor.elementa.events).
package gg.brivodor.elementa.events

import gg.brivodor.elementa.UIComponent

/**
 * A click at ([absoluteX], [absoluteY]) with [mouseButton] (0 left, 1 right, 2 middle) on [target],
 * as seen by [currentTarget] (the target or one of its ancestors as the click bubbles up).
 */
class UIClickEvent(
    val absoluteX: Float,
    val absoluteY: Float,
    val mouseButton: Int,
    val target: UIComponent,
    val currentTarget: UIComponent
) {
    val relativeX: Float = absoluteX - currentTarget.getLeft()
    val relativeY: Float = absoluteY - currentTarget.getTop()

    var propagationStopped = false
        private set

    /** Keeps the click from reaching the ancestors of [currentTarget]. */
    fun stopPropagation() {
        propagationStopped = true
    }
}
