/*
 * Shared shape of wardrobe items; it is sealed, so implementations live in this package and
 * module, and creator and price may be null.
 */
package gg.fenredex.mod.client.user

import gg.fenredex.mod.client.cosmetics.CosmeticRenders
import java.time.Instant

sealed interface BaseWardrobeItem {
    val type: String
    val id: String
    val name: String
    val creator: String?
    val textureUrl: String
    val dateCreated: Instant
    val price: Int?
    val rarity: String
    val renderUrls: CosmeticRenders
    val dateAdded: Instant
}
