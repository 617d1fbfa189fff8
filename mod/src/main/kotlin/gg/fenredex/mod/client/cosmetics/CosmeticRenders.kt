package gg.fenredex.mod.client.cosmetics

/**
 * Urls of the pictures the store shows of a cosmetic, seen from the front and from the back.
 */
data class CosmeticRenders(val front: String?, val back: String?)
