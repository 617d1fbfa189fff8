/*
 * Builds a fixed-width card from a tinted logo, wrapped message text and a small close button,
 * then moves it horizontally. The card is built off screen, so a caller must invoke showNaturally
 * to bring it into view. That call either sets x directly or animates x after INITIAL_DELAY. A
 * left click on the close button runs close. Close notifies every listener registered through
 * onClose exactly once, then animates the card back out before hiding it.
 */
package gg.fenredex.mod.client.gui.components

import gg.brivodor.elementa.components.UIBlock
import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.components.UIWrappedText
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.ChildBasedMaxSizeConstraint
import gg.brivodor.elementa.constraints.SiblingConstraint
import gg.brivodor.elementa.constraints.animation.Animations
import gg.brivodor.elementa.dsl.animate
import gg.brivodor.elementa.dsl.childOf
import gg.brivodor.elementa.dsl.constrain
import gg.brivodor.elementa.dsl.minus
import gg.brivodor.elementa.dsl.percent
import gg.brivodor.elementa.dsl.pixels
import gg.brivodor.elementa.dsl.plus
import gg.brivodor.elementa.dsl.provideDelegate
import gg.brivodor.elementa.dsl.toConstraint
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.gui.MantlePalette

/**
 * A card in the bottom right corner of the title screen. It waits just past the right edge until
 * [showNaturally] brings it in; [initialStart] marks the first one since the game started, which
 * slides in after a short pause instead of being there at once.
 */
class StartupPopupComponent(private val initialStart: Boolean, text: String) : UIBlock() {
    private val closeListeners = mutableListOf<() -> Unit>()
    private var closed = false

    private val logo by LogoIconComponent().constrain {
        x = 10.pixels()
        y = CenterConstraint()
        width = 20.pixels()
        height = 20.pixels()
        color = MantlePalette.primary.toConstraint()
    } childOf this

    private val message by UIWrappedText(text).constrain {
        x = SiblingConstraint(10f)
        y = CenterConstraint()
        // Leaves room for the logo and the close button. The logo spans 10–30 px and the 10 px
        // sibling gap starts the text at 40. With 200 − 62 = 138 px of width, the text ends at 178
        // px, clear of the close button at 186–192.
        width = 100.percent() - 62.pixels()
        fontProvider = Mantle.bahnschriftFontProvider
    } childOf this

    private val closeButton by UIContainer().constrain {
        x = 8.pixels(alignOpposite = true)
        y = 8.pixels()
        width = 6.pixels()
        height = 6.pixels()
    } childOf this

    private val closeIcon by CloseIconComponent().constrain {
        width = 100.percent()
        height = 100.percent()
    } childOf closeButton

    init {
        constrain {
            // Starts the card past the parent's right edge. Close animates back to this same x
            // before hiding.
            x = EDGE_MARGIN.pixels(alignOpposite = true, alignOutside = true)
            y = EDGE_MARGIN.pixels(alignOpposite = true)
            width = WIDTH.pixels()
            // The height is the taller of the logo and the wrapped message plus 20 px; with y
            // centred, that gives 10 px above and below, so longer text makes the card taller.
            height = ChildBasedMaxSizeConstraint() + 20.pixels()
            color = MantlePalette.background.toConstraint()
        }

        closeButton.onMouseClick {
            // The close click must not also count as a click on the card.
            it.stopPropagation()
            if (it.mouseButton == 0) close()
        }
    }

    fun showNaturally() {
        if (!initialStart) {
            setX(EDGE_MARGIN.pixels(alignOpposite = true))
            return
        }

        animate {
            // Moves from the off-screen x to 10 px inside the right edge over 0.75 s, starting
            // after a 1 s delay, so the card settles at about 1.75 s.
            setXAnimation(Animations.OUT_EXP, SLIDE_DURATION, EDGE_MARGIN.pixels(alignOpposite = true), INITIAL_DELAY)
        }
    }

    /**
     * Returns this, so registration can chain onto construction; the listeners later run in the
     * order they were added.
     */
    fun onClose(listener: () -> Unit) = apply {
        closeListeners += listener
    }

    /**
     * Slides the card back out and hides it; the listeners hear of it at once, so a popup closed
     * mid-slide is still gone for good.
     */
    private fun close() {
        // Stops a second click during the slide-out from running the listeners again and
        // restarting the animation.
        if (closed) return
        closed = true
        closeListeners.forEach { it() }

        animate {
            setXAnimation(Animations.IN_EXP, SLIDE_DURATION, EDGE_MARGIN.pixels(alignOpposite = true, alignOutside = true))
            // Hiding only once the slide has finished keeps the exit visible; until then the card
            // stays in the tree at its animated x.
            onComplete { hide(instantly = true) }
        }
    }

    companion object {
        /**
         * Widths and margins are in pixels; the duration and delay are in seconds, as the animate
         * calls take them.
         */
        const val WIDTH = 200
        const val EDGE_MARGIN = 10
        const val SLIDE_DURATION = 0.75f
        const val INITIAL_DELAY = 1f
    }
}
