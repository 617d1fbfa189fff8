package gg.fenredex.mod.client.cosmetics

import java.time.Instant

/**
 * The model kind: a block-model JSON at [modelUrl], worn on the [attachment] part and moved by
 * [offset] from that part's centre.
 */
data class ModelEntity(
    override val type: String,
    override val id: String,
    override val name: String,
    override val creator: String?,
    override val textureUrl: String,
    override val dateCreated: Instant,
    override val price: Int?,
    override val rarity: String,
    override val renderUrls: CosmeticRenders,

    val modelUrl: String,
    val attachment: ModelAttachment,
    val offset: ModelOffset
) : BaseCosmetic
