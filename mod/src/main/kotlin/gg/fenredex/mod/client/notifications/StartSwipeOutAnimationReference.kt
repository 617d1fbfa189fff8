/*
 * A callback that starts the given component's swipe-out animation on each call.
 */
package gg.fenredex.mod.client.notifications

class StartSwipeOutAnimationReference(private val receiver: NotificationComponent) : () -> Unit {
    override fun invoke() = receiver.startSwipeOutAnimation()
}
