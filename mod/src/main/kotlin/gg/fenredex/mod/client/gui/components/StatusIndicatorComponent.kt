/*
 * Draws a rounded square with a centred logo whose colours show a Boolean connection state, fading
 * between colour pairs when that state changes. Hovering shows a tooltip built from the optional
 * title and status text. A left click pins the tooltip so that leaving the component does not hide
 * it. The colour helpers at the end read the mirrored state, so both the initial constraints and
 * each animation target come from its current value.
 */
package gg.fenredex.mod.client.gui.components

import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.components.UIRoundedRectangle
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.FillConstraint
import gg.brivodor.elementa.constraints.animation.Animations
import gg.brivodor.elementa.dsl.childOf
import gg.brivodor.elementa.dsl.constrain
import gg.brivodor.elementa.dsl.percent
import gg.brivodor.elementa.dsl.pixels
import gg.brivodor.elementa.dsl.toConstraint
import gg.brivodor.elementa.state.BasicState
import gg.brivodor.elementa.state.MappedState
import gg.brivodor.elementa.state.State
import gg.fenredex.mod.client.gui.MantlePalette

/**
 * [tooltipText] gives the tooltip text for a state and [title] its heading; a lambda that gives no
 * String leaves the TOOLTIP_TEXT constants and no heading.
 */
class StatusIndicatorComponent(
    state: State<Boolean>,
    private val tooltipText: (Boolean) -> Any?,
    private val title: () -> Any?
) : UIContainer() {
    companion object {
        const val TOOLTIP_TEXT_CONNECTED    = "Mantle is running in the background."
        const val TOOLTIP_TEXT_DISCONNECTED = "Mantle is not running in the background."
    }

    /**
     * An identity map that mirrors the given state; the onSetValue listener in init hangs off this
     * copy.
     */
    private val statusState: MappedState<Boolean, Boolean> = state.map { it }

    private val statusIndicator by UIRoundedRectangle(4f)
        .constrain {
            width = FillConstraint()
            height = FillConstraint()
            x = CenterConstraint()
            y = CenterConstraint()
            // The colour is read only once here, at construction; each later change is animated
            // from init instead of being bound.
            color = getIndicatorColor().toConstraint()
        } childOf this

    private val logo by LogoIconComponent()
        .constrain {
            // At 54.5% of the indicator's width and height, the logo sits inset and centred inside
            // the rounded rectangle.
            width = 54.5.percent
            height = 54.5.percent
            x = CenterConstraint()
            y = CenterConstraint()
            color = getIndicatorLogoColor().toConstraint()
        } childOf statusIndicator

    /**
     * True while the tooltip is pinned by a left click; it only decides whether a mouse leave
     * hides the tooltip.
     */
    private val tooltipState = BasicState(false)
    private val tooltip by TooltipComponent(direction = TooltipComponent.TooltipDirection.LEFT)
        .constrain {
            // The offset is measured from the indicator's opposite edge and lies outside it,
            // leaving an 8 pixel gap.
            x = 8.pixels(alignOpposite = true, alignOutside = true)
        } childOf statusIndicator

    init {
        // The tooltip starts hidden and appears only on hover or while pinned.
        tooltip.hide(true)

        // Each new value restarts half-second colour fades on both the rectangle and the logo.
        statusState.onSetValue {
            val statusAnim = statusIndicator.makeAnimation()
            statusAnim.setColorAnimation(Animations.IN_OUT_EXP, .5f, getIndicatorColor().toConstraint())
            statusIndicator.animateTo(statusAnim)

            val logoAnim = logo.makeAnimation()
            logoAnim.setColorAnimation(Animations.IN_OUT_EXP, .5f, getIndicatorLogoColor().toConstraint())
            logo.animateTo(logoAnim)
        }

        onMouseEnter {
            // For example, if tooltipText gives null for true and title gives "Status", the
            // tooltip reads "Status" and then the connected constant on the next line.
            val text = tooltipText(statusState.get()) as? String
                ?: if (statusState.get()) TOOLTIP_TEXT_CONNECTED else TOOLTIP_TEXT_DISCONNECTED
            tooltip.setText(listOfNotNull(title() as? String, text).joinToString("\n"))
            tooltip.unhide(true)
            // Floating draws the tooltip above other components.
            tooltip.setFloating(true)
        }.onMouseLeave {
            // When pinned, leaving keeps it shown; unpinning with a click does not hide it until
            // the next leave.
            if (!tooltipState.get()) {
                tooltip.setFloating(false)
                tooltip.hide(true)
            }
        }.onMouseClick {
            // A left click pins or unpins the tooltip
            if (it.mouseButton == 0) tooltipState.set(!tooltipState.get())
        }
    }

    /**
     * Connected uses primary and disconnected uses highlight.
     */
    private fun getIndicatorColor() = if (statusState.get()) MantlePalette.primary else MantlePalette.highlight
    /**
     * The logo contrasts with the fill: background when connected, stroke when disconnected.
     */
    private fun getIndicatorLogoColor() = if (statusState.get()) MantlePalette.background else MantlePalette.stroke
}
