/*
 * Holds a model entry as a data class that overrides each BaseWardrobeItem property and adds
 * modelUrl, attachment and offset.
 */
package gg.fenredex.mod.client.user

import gg.fenredex.mod.client.cosmetics.CosmeticRenders
import gg.fenredex.mod.client.cosmetics.ModelAttachment
import gg.fenredex.mod.client.cosmetics.ModelOffset
import java.time.Instant

/**
 * Generated equals and hashCode cover all thirteen constructor properties, so two entries with the
 * same id are not equal unless every other property matches too.
 */
data class WardrobeModel(
    override val type: String,
    override val id: String,
    override val name: String,
    override val creator: String?,
    override val textureUrl: String,
    override val dateCreated: Instant,
    override val price: Int?,
    override val rarity: String,
    override val renderUrls: CosmeticRenders,
    override val dateAdded: Instant,

    val modelUrl: String,
    val attachment: ModelAttachment,
    val offset: ModelOffset
) : BaseWardrobeItem
