/*
 * Converts a ModelOffset to and from a JSON array of three numbers, each 16 times the stored
 * coordinate. Writing multiplies x, y and z by 16. Reading divides by 16, so the two directions
 * undo each other.
 */
package gg.fenredex.mod.client.cosmetics

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

object ModelOffsetTypeAdapter : TypeAdapter<ModelOffset>() {
    override fun write(writer: JsonWriter, offset: ModelOffset) {
        writer.beginArray()
        // An offset of (0.5, 0.25, 1.0) is written as [8, 4, 16].
        writer.value(offset.x * 16)
        writer.value(offset.y * 16)
        writer.value(offset.z * 16)
        writer.endArray()
    }

    override fun read(reader: JsonReader): ModelOffset {

        var next = reader.peek()
        // Values ahead of the first array are skipped, and only that first array is read.
        while(reader.hasNext()) {
            if(next == JsonToken.BEGIN_ARRAY) {
                reader.beginArray()
                // Each value is divided by 16, so [8, 4, 16] reads as (0.5, 0.25, 1.0).
                val x = reader.nextDouble().toFloat() / 16
                val y = reader.nextDouble().toFloat() / 16
                val z = reader.nextDouble().toFloat() / 16
                reader.endArray()

                return ModelOffset(x, y, z)
            }
            reader.skipValue()
            next = reader.peek()
        }
        // Reached when the reader has no further element in the current scope.
        error("No offset found!")
    }
}
