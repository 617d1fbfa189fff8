package gg.fenredex.mod.client.events

import gg.fenredex.mod.client.cosmetics.BaseCosmetic

/**
 * The cosmetics currently featured by the backend, in its order.
 */
data class SpotlightUpdateEvent(
    val rotation: List<BaseCosmetic>
)
