package gg.fenredex.mod.client.cosmetics

import com.google.gson.JsonParseException
import com.mojang.authlib.GameProfile

import gg.fenredex.mod.client.utils.clientGson

import java.io.ByteArrayInputStream
import java.time.Duration
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.function.Supplier

import net.minecraft.class_1011
import net.minecraft.class_2960

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTimeoutPreemptively
import org.junit.jupiter.api.Test

class CosmeticRulesTest {
    private val model = """{"type": "model", "id": "m2", "name": "Band", "creator": "x", "textureUrl": "http://127.0.0.1:9/none.png",
        "dateCreated": "2023-10-01T12:00:00Z", "price": null, "rarity": "common", "renderUrls": {"front": null, "back": null},
        "modelUrl": "http://127.0.0.1:9/none.json", "attachment": "left_arm", "offset": [8, 4, 16]}"""

    @Test
    fun `cosmetics are read as the class their type names`() {
        val entry = clientGson.fromJson(model, BaseCosmetic::class.java) as ModelEntity
        assertEquals(ModelAttachment.LEFT_ARM, entry.attachment)
        // The offset array is divided by 16 on read: [8, 4, 16] becomes 0.5, 0.25 and 1.
        assertEquals(ModelOffset(0.5f, 0.25f, 1f), entry.offset)

        assertThrows(JsonParseException::class.java) {
            // Renaming the type to "hat" makes the read throw, because that type has no cosmetic
            // class. No fallback object is returned.
            clientGson.fromJson(model.replace("\"model\"", "\"hat\""), BaseCosmetic::class.java)
        }
        // An offset that is no array fails the read instead of hanging it.
        assertTimeoutPreemptively(Duration.ofSeconds(5)) {
            assertThrows(JsonParseException::class.java) {
                clientGson.fromJson(model.replace("[8, 4, 16]", "null"), BaseCosmetic::class.java)
            }
        }
    }

    @Test
    fun `an animated texture shows each frame for its ticks, then wraps`() {
        // A 64x96 cape holds three 64x32 frames, coloured by frame.
        val colours = listOf(0xFFFF0000.toInt(), 0xFF00FF00.toInt(), 0xFF0000FF.toInt())
        // This uses the top-level png helper declared beside CosmeticsTest in this package, which
        // colours whole rows at a time.
        val bytes = png(64, 96) { colours[it / 32] }
        val texture = VersionedImageBackedAnimatableTexture(Supplier { class_1011.method_4309(ByteArrayInputStream(bytes)) }, 2)
        // The image has 96 rows split into 32-row frames, and 96 / 32 = 3.
        assertEquals(3, texture.frameCount)

        val shown = mutableListOf(texture.rawImage!!.method_4315(0, 0))
        // This runs 3 * frameCounterTick ticks, one full pass over the three frames. With the
        // first sample that gives 3 * frameCounterTick + 1 samples, so the last sample is back on
        // frame 0.
        repeat(3 * texture.frameCounterTick) {
            texture.doTick()
            shown += texture.rawImage!!.method_4315(0, 0)
        }
        assertEquals(3, shown.distinct().size)
        assertEquals(shown.first(), shown.last())
        // The sample after frameCounterTick - 1 ticks still shows frame 0, so the frame changes no
        // earlier than the frameCounterTick-th tick.
        assertEquals(shown[0], shown[texture.frameCounterTick - 1])
    }

    @Test
    fun `a failed download calls nobody back and leaves the texture unset`() {
        val cosmetic = LoadedCosmetic(clientGson.fromJson(model, BaseCosmetic::class.java))
        val called = CountDownLatch(1)
        cosmetic.load { called.countDown() }
        // The test waits the full two seconds. A callback at any point in that window fails it.
        assertFalse(called.await(2, TimeUnit.SECONDS))
        assertNull(cosmetic.texture)
    }

    @Test
    fun `a removed cape is no longer answered`() {
        val profile = GameProfile(UUID.randomUUID(), "Removed")
        val texture = VersionedImageBackedAnimatableTexture(Supplier { class_1011(64, 32, false) }, 2)
        CapeManager.registerCape(profile.id, "c9", texture)
        // A registered cape is answered as the mantle location cosmetics/cape-<id>.
        assertEquals(class_2960("mantle", "cosmetics/cape-c9"), CapeManager.getRenderedCapeFor(profile))
        CapeManager.removeCape(profile.id)
        assertNull(CapeManager.getCapeFor(profile))
    }
}
