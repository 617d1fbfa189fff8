/*
 * Gson adapter that writes an attachment as its lower-case enum name and reads it back leniently.
 */
package gg.fenredex.mod.client.cosmetics

import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Attachments travel as lower-case names ("left_arm"); reading also takes upper case and dashes.
 */
object ModelAttachmentTypeAdapter : TypeAdapter<ModelAttachment>() {
    override fun write(writer: JsonWriter, attachment: ModelAttachment) {
        writer.value(attachment.name.lowercase())
    }

    override fun read(reader: JsonReader): ModelAttachment {
        val name = reader.nextString()
        // Dashes become underscores before the case-insensitive match: "Left-Arm" becomes
        // "Left_Arm" and then matches LEFT_ARM.
        val key = name.replace('-', '_')
        // An unknown name throws rather than giving null, which fails the parse of the whole
        // cosmetic.
        return ModelAttachment.entries.firstOrNull { it.name.equals(key, ignoreCase = true) }
            ?: throw JsonParseException("Unknown model attachment \"$name\"")
    }
}
