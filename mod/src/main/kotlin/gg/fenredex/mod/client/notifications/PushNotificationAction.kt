/*
 * Each call builds a new NotificationComponent, attaches it to the overlay's container 5 units
 * below the preceding sibling, and then starts its swipe-in animation.
 */
package gg.fenredex.mod.client.notifications

import gg.brivodor.elementa.constraints.SiblingConstraint
import gg.brivodor.elementa.dsl.childOf
import gg.brivodor.elementa.dsl.constrain
import gg.brivodor.elementa.dsl.provideDelegate

class PushNotificationAction(
    private val notification: Notification,
    private val overlay: NotificationOverlay,
) : () -> Unit {
    override fun invoke() {
        // A fresh component is built on every call, so invoking this twice shows the notification
        // twice.
        val component = NotificationComponent(notification).constrain { y = SiblingConstraint(5f) }
        // The delegate names the component after the property
        val notification by component childOf overlay.container
        notification.startSwipeInAnimation()
    }
}
