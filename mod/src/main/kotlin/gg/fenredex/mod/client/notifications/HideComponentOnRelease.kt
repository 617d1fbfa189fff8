package gg.fenredex.mod.client.notifications

import gg.brivodor.elementa.UIComponent

/**
 * Ends a swipe-out: every call hides the component instantly.
 */
class HideComponentOnRelease(
    private val component: UIComponent,
) : () -> Unit {
    override fun invoke() = component.hide(instantly = true)
}
