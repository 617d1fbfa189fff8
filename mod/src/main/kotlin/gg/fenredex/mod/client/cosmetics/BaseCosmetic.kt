/*
 * Describes the common read-only fields of a cosmetic; sealed, so implementations stay in this
 * module and package.
 */
package gg.fenredex.mod.client.cosmetics

import java.time.Instant

sealed interface BaseCosmetic {
    val type: String
    val id: String
    val name: String
    val creator: String?
    val textureUrl: String
    val dateCreated: Instant
    val price: Int?
    val rarity: String
    val renderUrls: CosmeticRenders
}
