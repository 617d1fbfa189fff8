/*
 * Holds one cape's data immutably; CosmeticRegistry picks a user's cape by testing entries against
 * this type.
 */
package gg.fenredex.mod.client.cosmetics

import java.time.Instant

data class CapeEntity(
    override val type: String,
    override val id: String,
    override val name: String,
    override val creator: String?,
    override val textureUrl: String,
    override val dateCreated: Instant,
    override val price: Int?,
    override val rarity: String,
    override val renderUrls: CosmeticRenders
) : BaseCosmetic
