/*
 * Integration checks of cosmetics inside a started MinecraftHost. They cover capes swapped into a
 * player's skin textures, model cosmetics baked from JSON, and the cosmetic render layer. A local
 * HttpServer serves a cape PNG, a hat PNG and a hat model JSON. TestBackend gets two users: the
 * local profile with cape c0, and a second profile with cape c1 and model hat m1. start() signs
 * in, then renders the layer once for the second player, which leads to that user being fetched.
 * The tests then poll with await until the downloads and bakes show up in CapeManager and
 * CosmeticRegistry.
 */
package gg.fenredex.mod.client.cosmetics

import com.google.gson.JsonParser
import com.mojang.authlib.GameProfile
import com.sun.net.httpserver.HttpServer

import gg.fenredex.mod.client.user.UserCacheManager
import gg.fenredex.mod.client.utils.GameProfileWrapper
import gg.fenredex.mod.mixin.client.features.Mixin_RegisterCosmeticLayer
import gg.fenredex.mod.mixin.transformations.client.features.Mixin_ReplacePlayerTextures
import gg.fenredex.mod.test.TestBackend

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.UUID

import javax.imageio.ImageIO

import net.minecraft.class_1007
import net.minecraft.class_1088
import net.minecraft.class_1921
import net.minecraft.class_2960
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_5617
import net.minecraft.class_742
import net.minecraft.class_8685

import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable

import standin.host.MinecraftHost
import standin.host.MixinTarget

/** A PNG whose rows take colour(y) (ARGB). */
internal fun png(width: Int, height: Int, colour: (Int) -> Int = { 0xFFFF0000.toInt() }): ByteArray {
    val image = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
    // The colour depends only on the row y, so the image is horizontal bands. CosmeticRulesTest
    // uses this to stack animation frames.
    for (y in 0 until height) for (x in 0 until width) image.setRGB(x, y, colour(y))
    // The image is encoded in memory and no file is written.
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}

class CosmeticsTest {
    companion object {
        private val files = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        private val profile = GameProfile(UUID.randomUUID(), "Wearer")
        /**
         * This is a getter, so localProfile is read again on every use rather than captured before
         * the host has started.
         */
        private val self get() = GameProfileWrapper.localProfile.get()
        /**
         * This is lazy so the renderer is built only after start() has started the host. Its first
         * use is the draw call in start().
         */
        private val layer by lazy {
            val renderer = MixinTarget.create(Mixin_RegisterCosmeticLayer::class.java, class_1007::class.java, class_5617.class_5618(), false)
            // Calls the injected init hook by name, as the mixin would after construction.
            // single() then requires that exactly one feature was added.
            MixinTarget.call(renderer, "mantle\$onPlayerRendererInit", CallbackInfo("<init>", false))
            renderer.features.single()
        }
        /**
         * Holds one element from z 8 to z 8, with no depth at all. The model test checks how the
         * bakery grows it.
         */
        private val modelJson = """{"textures": {"0": "mantle:x"}, "elements": [{"from": [0, 0, 8], "to": [16, 16, 8],
            "faces": {"north": {"uv": [0, 0, 16, 16], "texture": "#1"}, "south": {"uv": [0, 0, 16, 16], "texture": "#1"}}}]}"""

        /**
         * Polls every 20 ms for up to 10 s and returns the first non-null value. If nothing
         * arrives, error() throws an IllegalStateException naming what.
         */
        fun <T> await(what: String, get: () -> T?): T {
            val end = System.currentTimeMillis() + 10_000
            while (System.currentTimeMillis() < end) {
                get()?.let { return it }
                Thread.sleep(20)
            }
            error("Timed out waiting for $what")
        }

        @JvmStatic
        @BeforeAll
        fun start() {
            val served = mapOf("/cape.png" to png(64, 32), "/hat.png" to png(16, 16), "/hat.json" to modelJson.toByteArray())
            files.createContext("/") { exchange ->
                val body = served[exchange.requestURI.path]
                // A length of -1 tells HttpServer there is no body, which is used for the 404 on
                // unknown paths.
                exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
                // The body stream is closed in both cases, which ends the exchange.
                exchange.responseBody.use { if (body != null) it.write(body) }
            }
            files.start()
            val base = "http://127.0.0.1:${files.address.port}"
            val common = """"creator": null, "dateCreated": "2023-10-01T12:00:00Z", "price": 100, "rarity": "rare",
                "renderUrls": {"front": null, "back": null}"""
            fun cape(id: String) = """{"slot": "cape", "cosmetic": {"type": "cape", "id": "$id", "name": "Red", "textureUrl": "$base/cape.png", $common}}"""
            // The host must start first, because self, and so localProfile, is read for the first
            // putUser.
            MinecraftHost().start()
            TestBackend.server.putUser(JsonParser.parseString("""{"uuid": "${self.id}", "cosmetics": [${cape("c0")}]}""").asJsonObject)
            TestBackend.server.putUser(JsonParser.parseString("""{"uuid": "${profile.id}", "cosmetics": [${cape("c1")},
                {"slot": "hat", "cosmetic": {"type": "model", "id": "m1", "name": "Hat", "textureUrl": "$base/hat.png",
                    "modelUrl": "$base/hat.json", "attachment": "head", "offset": [0, 0, 0], $common}}]}""").asJsonObject)

            // Cosmetics are gated: Mantle starts them, and fetches the own user, behind the sign-in.
            TestBackend.signIn()
            // The cosmetic layer asks for the user of another player it is to draw.
            layer.method_4199(class_4587(), class_4597.class_4598(), 0xF000F0, class_742(null, profile), 0f, 0f, 0f, 0f, 0f, 0f)
            // start() blocks here until the second user is cached, so every test begins with both
            // users known.
            await("the wearer's user") { UserCacheManager.getCachedUser(profile.id) }
        }

        @JvmStatic
        @AfterAll
        fun stop() {
            files.stop(0)
        }
    }

    @Test
    fun `a fetched user puts the cape in the skin textures of its wearer only`() {
        // The own user, fetched at sign-in, and the other player's, fetched for the cosmetic layer.
        assertEquals(class_2960("mantle", "cosmetics/cape-c0"), await("the own cape") { CapeManager.getCapeFor(self) })
        val cape = class_2960("mantle", "cosmetics/cape-c1")
        assertEquals(cape, await("the cape") { CapeManager.getCapeFor(profile) })

        // Builds the wearer's class_742 through the mixin target, so mantle$getCapeTexture runs as
        // injected.
        val wearer = MixinTarget.create(Mixin_ReplacePlayerTextures::class.java, class_742::class.java, null, profile)
        val cir = CallbackInfoReturnable("getSkinTextures", true, wearer.method_52814())
        MixinTarget.call(wearer, "mantle\$getCapeTexture", cir)
        // The hook changes the returned textures: the cape becomes the registered location and the
        // elytra texture is replaced, while comp_1626 keeps the value it had before the hook.
        assertEquals(cape, cir.returnValue.comp_1627())
        assertEquals(class_2960("textures/entity/elytra.png"), cir.returnValue.comp_1628())
        assertEquals(wearer.method_52814().comp_1626(), cir.returnValue.comp_1626())

        val other = MixinTarget.create(Mixin_ReplacePlayerTextures::class.java, class_742::class.java, null, GameProfile(UUID.randomUUID(), "Other"))
        val vanilla = other.method_52814()
        val otherCir = CallbackInfoReturnable<class_8685>("getSkinTextures", true, vanilla)
        MixinTarget.call(other, "mantle\$getCapeTexture", otherCir)
        // For a profile with no cape, the very same object is returned, unchanged.
        assertSame(vanilla, otherCir.returnValue)
    }

    @Test
    fun `the model is parsed with flat elements grown and cached once per id`() {
        val hat = CosmeticRegistry.getCosmeticsFor(profile.id)!!.getValue("hat")
        // The model can arrive later than the user, so it is awaited.
        val model = await("the model") { hat.model }

        val element = model.method_3433().single()
        // The flat element at z 8 is grown by 0.0005 on each side: 8 - 0.0005 = 7.9995 and 8 +
        // 0.0005 = 8.0005. The x span keeps its width of 16.
        assertEquals(7.9995f, element.field_4228.z, 1e-5f)
        assertEquals(8.0005f, element.field_4231.z, 1e-5f)
        assertEquals(16f, element.field_4231.x - element.field_4228.x)
        // A second create for id m1 returns the cached model and ignores the new JSON, even when
        // that JSON has no elements.
        assertSame(model, CosmeticBakery.create(hat.entry, """{"elements": []}"""))
    }

    @Test
    fun `the cosmetic layer draws the model for its wearer and nothing for an invisible one`() {
        val hat = CosmeticRegistry.getCosmeticsFor(profile.id)!!.getValue("hat")
        // takeIf keeps this null until the texture exists too, so drawing starts only with both
        // model and texture present.
        await("the hat") { hat.model?.takeIf { hat.texture != null } }
        CosmeticBakery.setup(class_1088())

        val cosmeticLayer = layer
        val player = class_742(null, profile)
        // This local layer shadows the companion's. From here on, layer is the render-layer key
        // and cosmeticLayer is the feature.
        val layer = class_1921.method_23580(class_2960("mantle", "cosmetics/model-m1"))

        val drawn = class_4597.class_4598()
        cosmeticLayer.method_4199(class_4587(), drawn, 0xF000F0, player, 0f, 0f, 0f, 0f, 0f, 0f)
        // The 2 quads are the element's north and south faces.
        assertEquals(2, drawn.receivedQuads[layer]?.size)

        // After method_5648(true) the player counts as invisible, and the layer then draws nothing
        // on any render layer.
        player.method_5648(true)
        val hidden = class_4597.class_4598()
        cosmeticLayer.method_4199(class_4587(), hidden, 0xF000F0, player, 0f, 0f, 0f, 0f, 0f, 0f)
        assertTrue(hidden.receivedQuads.isEmpty())
    }
}
