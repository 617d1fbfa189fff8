/*
 * These tests check UserCacheManager against the shared backend. In the first test a user the
 * backend knows is fetched by UUID, cached, and subscribed to under self over the session. A later
 * change to that user on the backend then arrives as a UserUpdateEvent that carries the new user,
 * and the cache holds that same user. In the second test a profile the backend does not know is
 * not cached. A second attempt made soon after also caches nothing, even though the backend by
 * then knows the user.
 */
package gg.fenredex.mod.client.user

import com.google.gson.JsonArray
import com.mojang.authlib.GameProfile
import gg.fenredex.mod.client.cosmetics.CapeEntity
import gg.fenredex.mod.client.events.UserUpdateEvent
import gg.fenredex.mod.client.sse.ServerSessionManager
import gg.fenredex.mod.client.utils.GameProfileWrapper
import gg.fenredex.mod.test.TestBackend
import gg.fenredex.mod.test.awaitEvent
import gg.fenredex.mod.test.awaitTrue
import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject
import gg.fenredex.mod.utils.parseJson
import java.util.UUID
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test

class UserCacheManagerTest {
    private val backend = TestBackend.server
    private val self = GameProfileWrapper.localProfile.id

    @Test
    fun `a user fetched by UUID is cached and a UserUpdateEvent follows its change`() {
        TestBackend.signIn()
        ServerSessionManager.initialize()
        val uuid = UUID.randomUUID()
        // The user is put on the backend before attemptCacheFor, so the fetch finds it.
        backend.putUser(buildJsonObject { add("uuid", uuid.toString()); add("cosmetics", JsonArray()) })

        UserCacheManager.attemptCacheFor(GameProfileWrapper(GameProfile(uuid, "Other")))
        awaitTrue("user cached") { UserCacheManager.hasCacheFor(uuid) }
        assertEquals(uuid, UserCacheManager.getCachedUser(uuid)!!.uuid)
        awaitTrue("user subscribed") { backend.getSubscriptions(self)["user"]?.contains(uuid.toString()) == true }

        val cape = """{"type":"cape","id":"blue","name":"Blue","textureUrl":"http://127.0.0.1/blue.png",
            "dateCreated":"2024-01-01T00:00:00Z","rarity":"common","renderUrls":{}}"""
        // The UserUpdateEvent destructures into the uuid and the new user. The predicate skips
        // events for any other uuid.
        val (updated, user) = awaitEvent<UserUpdateEvent>({ it.uuid == uuid }) {
            backend.putUser("""{"uuid":"$uuid","cosmetics":[{"slot":"cape","cosmetic":$cape}]}""".parseJson().asJsonObject)
        }

        assertEquals(uuid, updated)
        assertEquals("blue", (user.cosmetics.single().cosmetic as CapeEntity).id)
        // The cache must hold the very user the event delivered.
        assertEquals(user, UserCacheManager.getCachedUser(uuid))
    }

    @Test
    fun `a profile without a Mantle user is not cached nor asked for again at once`() {
        val uuid = UUID.randomUUID()
        val profile = GameProfileWrapper(GameProfile(uuid, "Stranger"))

        UserCacheManager.attemptCacheFor(profile)
        // Fixed sleeps are used instead of awaitTrue because the expected outcome is that nothing
        // happens. After the first attempt finds no user, the second attempt, made 300 ms later,
        // must still leave nothing cached.
        Thread.sleep(300)
        backend.putUser(buildJsonObject { add("uuid", uuid.toString()); add("cosmetics", JsonArray()) })
        UserCacheManager.attemptCacheFor(profile)
        Thread.sleep(300)

        assertFalse(UserCacheManager.hasCacheFor(uuid))
    }
}
