/*
 * Callable that hides the pause menu's backend indicator when the stored state is true and unhides
 * it otherwise, doing nothing without an indicator.
 */
package gg.fenredex.mod.client.gui.extensions

private class BackendIndicatorToggle(
    private val newState: Boolean,
    private val pauseMenu: PauseMenuExtension
) : () -> Unit {
    override fun invoke() {
        if (newState) {
            pauseMenu.backendIndicator?.hide(true)
        } else {
            pauseMenu.backendIndicator?.unhide(true)
        }
    }
}
