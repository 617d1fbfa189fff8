/*
 * Builds the shared Gson instance the client uses for its JSON, with custom adapters for Instant
 * and the cosmetic and wardrobe types, and pretty-printed output.
 */
package gg.fenredex.mod.client.utils

import com.google.gson.GsonBuilder
import gg.fenredex.mod.client.cosmetics.BaseCosmetic
import gg.fenredex.mod.client.cosmetics.BaseCosmeticDeserializer
import gg.fenredex.mod.client.cosmetics.ModelAttachment
import gg.fenredex.mod.client.cosmetics.ModelAttachmentTypeAdapter
import gg.fenredex.mod.client.cosmetics.ModelOffset
import gg.fenredex.mod.client.cosmetics.ModelOffsetTypeAdapter
import gg.fenredex.mod.client.user.BaseWardrobeItem
import gg.fenredex.mod.client.user.BaseWardrobeItemDeserializer
import java.time.Instant

/**
 * registerTypeAdapter binds each adapter to that exact declared type, so fields typed BaseCosmetic
 * or BaseWardrobeItem go through their deserializers, while a request for a concrete subclass does
 * not.
 */
val clientGson = GsonBuilder()
    .registerTypeAdapter(Instant::class.java, InstantReader)
    .registerTypeAdapter(BaseCosmetic::class.java, BaseCosmeticDeserializer)
    .registerTypeAdapter(ModelAttachment::class.java, ModelAttachmentTypeAdapter)
    .registerTypeAdapter(ModelOffset::class.java, ModelOffsetTypeAdapter)
    .registerTypeAdapter(BaseWardrobeItem::class.java, BaseWardrobeItemDeserializer)
    .setPrettyPrinting()
    .create()
