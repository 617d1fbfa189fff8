package gg.fenredex.mod.client.events

import gg.brivodor.universal.UMatrixStack

/**
 * Posted once per rendered frame, after the world and any open screen are drawn.
 */
data class RenderTickEvent(val matrixStack: UMatrixStack)
