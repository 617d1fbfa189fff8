/*
 * A notification card that starts 5 px outside its parent's right edge, slides in, fills a bar
 * along its bottom over the notification's duration, then slides back out. Calling
 * startSwipeInAnimation begins the chain: its completion starts the duration bar, whose completion
 * swipes the card out through StartSwipeOutAnimationReference, and the swipe-out's completion
 * passes the card to HideComponentOnRelease. Clicking the card runs its action, while the close
 * button cuts the chain short.
 */
package gg.fenredex.mod.client.notifications

import gg.brivodor.elementa.components.UIBlock
import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.components.UIWrappedText
import gg.brivodor.elementa.constraints.ChildBasedSizeConstraint
import gg.brivodor.elementa.constraints.FillConstraint
import gg.brivodor.elementa.constraints.SiblingConstraint
import gg.brivodor.elementa.constraints.animation.AnimationStrategy
import gg.brivodor.elementa.constraints.animation.Animations
import gg.brivodor.elementa.dsl.*
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.gui.MantlePalette
import gg.fenredex.mod.client.gui.components.CloseIconComponent

class NotificationComponent(val notification: Notification) : UIBlock() {

    private val content by UIContainer().constrain {
        width = 100.percent()
        height = ChildBasedSizeConstraint()
    } childOf this

    private val text by UIContainer().constrain {
        x = 12.pixels()
        y = 12.pixels()
        // The text starts 12 px in, and this keeps a 12 px right margin, which holds the 6 px
        // close button placed 6 px from the right edge.
        width = FillConstraint(false) - 12.pixels()
        height = ChildBasedSizeConstraint()
    } childOf content

    private val titleText by UIWrappedText(notification.title).constrain {
        width = 100.percent()
        fontProvider = Mantle.bahnschriftFontProvider
    } childOf text

    private val messageText by UIWrappedText(notification.message).constrain {
        y = SiblingConstraint(padding = 5f)
        width = 100.percent()
        fontProvider = Mantle.bahnschriftFontProvider
    } childOf text

    private val closeButton by UIContainer().constrain {
        x = 6.pixels(alignOpposite = true)
        y = 6.pixels()
        width = 6.pixels()
        height = 6.pixels()
    } childOf content

    private val closeIcon by CloseIconComponent().constrain {
        width = 100.percent()
        height = 100.percent()
    } childOf closeButton

    /**
     * The bar starts at zero width; startDurationAnimation grows it to the full card width, so it
     * shows the time elapsed.
     */
    private val durationBar by UIContainer().constrain {
        x = 0.pixels()
        y = 0.pixels(true)
        width = 0.pixels()
        height = 5.pixels()
    } childOf this

    private val durationBarSquare by UIBlock(MantlePalette.primary).constrain {
        width = 100.percent()
        height = 100.percent()
    } childOf durationBar

    init {
        constrain {
            x = 5.pixels(alignOpposite = true, alignOutside = true)
            width = WIDTH.pixels()
            // The card's height follows its children with 12 px padding but never exceeds 150 px,
            // however long the message is.
            height = ChildBasedSizeConstraint(12f).coerceAtMost(150.pixels())

            color = MantlePalette.background.toConstraint()
        }

        onMouseClick {
            // A notification without an action does nothing when clicked.
            notification.action?.let { NotificationManager.run(it) }
        }

        closeButton.onMouseClick {
            // Only button 0 closes the notification, with a quicker 0.75-second swipe-out; no
            // close click counts as a click on the notification.
            it.stopPropagation()
            if (it.mouseButton == 0) {
                startSwipeOutAnimation(Animations.OUT_QUART, 0.75f)
            }
        }
    }

    fun startSwipeInAnimation() {
        animate {
            setXAnimation(
                Animations.IN_OUT_EXP,
                SWIPE_DURATION,
                0.pixels()
            )

            onComplete {
                startDurationAnimation()
            }
        }
    }

    private fun startDurationAnimation() {
        // The bar animation runs only after the swipe-in ends, so the duration counts from when
        // the card is fully shown.
        durationBar.animate {
            setWidthAnimation(
                Animations.LINEAR,
                notification.duration / 1000f,
                WIDTH.pixels()
            )

            onComplete(StartSwipeOutAnimationReference(this@NotificationComponent))
        }
    }

    internal fun startSwipeOutAnimation(animation: AnimationStrategy = Animations.IN_OUT_EXP, duration: Float = SWIPE_DURATION) {
        animate {
            setXAnimation(
                animation,
                duration,
                5.pixels(true, true)
            )

            onComplete(HideComponentOnRelease(this@NotificationComponent))
        }
    }

    companion object {
        const val WIDTH = 190
        /**
         * In seconds; used for the swipe-in and for the default swipe-out.
         */
        const val SWIPE_DURATION = 1f
    }

}
