/*
 * Builds a shared Gson whose registered adapters control how cosmetics, attachments and offsets
 * are read and written.
 */
package gg.fenredex.mod.client.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import gg.fenredex.mod.client.cosmetics.BaseCosmetic
import gg.fenredex.mod.client.cosmetics.BaseCosmeticDeserializer
import gg.fenredex.mod.client.cosmetics.ModelAttachment
import gg.fenredex.mod.client.cosmetics.ModelAttachmentTypeAdapter
import gg.fenredex.mod.client.cosmetics.ModelOffset
import gg.fenredex.mod.client.cosmetics.ModelOffsetTypeAdapter

/**
 * Pretty printing only changes the layout of toJson output, and parsing still accepts compact
 * JSON.
 */
val gson: Gson = GsonBuilder()
    .registerTypeAdapter(BaseCosmetic::class.java, BaseCosmeticDeserializer)
    .registerTypeAdapter(ModelAttachment::class.java, ModelAttachmentTypeAdapter)
    .registerTypeAdapter(ModelOffset::class.java, ModelOffsetTypeAdapter)
    .setPrettyPrinting()
    .create()
