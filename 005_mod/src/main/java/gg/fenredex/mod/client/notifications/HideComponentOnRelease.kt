package gg.fenredex.mod.client.notifications

import gg.brivodor.elementa.UIComponent

/**
 * The Int argument is ignored; every call hides the component instantly.
 */
class HideComponentOnRelease(
    private val component: UIComponent,
) : (Int) -> Unit {
    override fun invoke(it: Int) = component.hide(instantly = true)
}
