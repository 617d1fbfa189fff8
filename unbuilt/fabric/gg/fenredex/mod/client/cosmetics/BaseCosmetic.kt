/*
 * Declares the read-only properties every cosmetic exposes; being sealed, its implementations must
 * live in this module and package.
 */
package gg.fenredex.mod.client.cosmetics

import gg.fenredex.mod.client.utils.Rarity

import java.time.Instant

sealed interface BaseCosmetic {
    val type: String
    val id: String
    val name: String
    val creator: String?
    val textureUrl: String
    val dateCreated: Instant
    val price: Int?
    val rarity: Rarity

    val renderUrls: CosmeticRenders
}
