package gg.fenredex.mod.client.cosmetics

/**
 * A move in blocks (1/16 of the pixel values the backend sends, see ModelOffsetTypeAdapter).
 */
data class ModelOffset(val x: Float, val y: Float, val z: Float)
