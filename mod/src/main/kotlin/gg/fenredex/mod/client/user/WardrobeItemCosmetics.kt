package gg.fenredex.mod.client.user

import gg.fenredex.mod.client.cosmetics.BaseCosmetic
import gg.fenredex.mod.client.cosmetics.CapeEntity
import gg.fenredex.mod.client.cosmetics.ModelEntity

/**
 * The cosmetic an owned wardrobe item is, without the date it was added.
 */
fun BaseWardrobeItem.toCosmetic(): BaseCosmetic = when (this) {
    is WardrobeCape -> CapeEntity(type, id, name, creator, textureUrl, dateCreated, price, rarity, renderUrls)
    is WardrobeModel -> ModelEntity(type, id, name, creator, textureUrl, dateCreated, price, rarity, renderUrls, modelUrl, attachment, offset)
}
