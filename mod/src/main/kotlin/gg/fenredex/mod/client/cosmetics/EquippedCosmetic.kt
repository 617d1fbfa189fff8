package gg.fenredex.mod.client.cosmetics

/**
 * A cosmetic a user wears in [slot]; one per slot.
 */
data class EquippedCosmetic(val slot: String, val cosmetic: BaseCosmetic)
