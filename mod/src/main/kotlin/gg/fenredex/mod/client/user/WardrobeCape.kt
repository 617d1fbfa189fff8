/*
 * Holds one cape entry as an immutable data class whose constructor properties each override a
 * BaseWardrobeItem property, adding nothing of its own.
 */
package gg.fenredex.mod.client.user

import gg.fenredex.mod.client.cosmetics.CosmeticRenders
import java.time.Instant

data class WardrobeCape(
    override val type: String,
    override val id: String,
    override val name: String,
    override val creator: String?,
    override val textureUrl: String,
    override val dateCreated: Instant,
    override val price: Int?,
    override val rarity: String,
    override val renderUrls: CosmeticRenders,
    override val dateAdded: Instant
) : BaseWardrobeItem
