/*
 * Maps game profile ids to Mantle users, filling the map with background fetches and keeping it
 * current through session pushes. attemptCacheFor claims a profile in attempts before fetching,
 * and the claim is dropped only on success. A failed or empty lookup therefore waits
 * RETRY_AFTER_MILLIS (300,000 ms) before the next try. Every entry, fetched or pushed, goes
 * through cacheAndHandOn, which also refreshes the self user and posts a UserUpdateEvent.
 */
package gg.fenredex.mod.client.user

import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.UserUpdateEvent
import gg.fenredex.mod.client.sse.ServerSessionManager
import gg.fenredex.mod.client.sse.SessionSubscription
import gg.fenredex.mod.client.utils.GameProfileWrapper
import gg.fenredex.mod.client.utils.fetchUser
import gg.fenredex.mod.utils.TesterEnvironment
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger

/**
 * Mantle users by the in-game profile id, fetched once and then kept current by the session.
 */
object UserCacheManager {

    /**
     * A profile without a Mantle user is asked about again only after this long, not every frame.
     */
    private const val RETRY_AFTER_MILLIS = 5 * 60 * 1000L

    private val logger: Logger = LogManager.getLogger()
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val cache = ConcurrentHashMap<UUID, UserEntity>()
    /**
     * Epoch milliseconds of the last lookup started for each profile id.
     */
    private val attempts = ConcurrentHashMap<UUID, Long>()
    private var initialized = false

    fun initialize() {
        if (initialized) return
        initialized = true
        attemptCacheFor(GameProfileWrapper.localProfile)
    }

    fun getCachedUser(uuid: UUID): UserEntity? = cache[uuid]

    fun hasCacheFor(uuid: UUID): Boolean = cache.containsKey(uuid)

    /**
     * Fetches the profile's user in the background unless it is cached or was asked for lately,
     * then hands it on as a session push is, with a [UserUpdateEvent]. A profile carrying signed
     * textures is looked up by them, since its id may be a server's own.
     */
    fun attemptCacheFor(profile: GameProfileWrapper) {
        val id = profile.id
        if (hasCacheFor(id)) return
        val now = System.currentTimeMillis()
        val last = attempts[id]
        if (last != null && now - last < RETRY_AFTER_MILLIS) return
        // put returns the value it replaced; if that differs from what was read above, another
        // caller claimed the id in between and this one backs out.
        if (attempts.put(id, now) != last) return

        val textures = profile.properties["textures"]?.firstOrNull { it.signature != null }
        scope.launch {
            try {
                val user = if (textures != null) fetchUser(textures.value, textures.signature!!) else fetchUser(id)
                // A null user keeps the claim in attempts, so the id is asked about again only
                // after the retry delay.
                if (user == null) return@launch
                cacheAndHandOn(id, user)
                attempts.remove(id)
                // The subscription is keyed by the Mantle user's uuid, which may differ from the
                // profile id used as the cache key.
                ServerSessionManager.subscribeTo(setOf(SessionSubscription("user", setOf(user.uuid.toString()))))
            } catch (e: Exception) {
                TesterEnvironment.printIfTesterAndWarn(logger, "Failed to fetch the Mantle user of ${profile.name} ($id)", e)
            }
        }
    }

    /**
     * Takes a user the session sent: every profile cached for that user gets it, then a
     * [UserUpdateEvent] is posted for each.
     */
    internal fun update(uuid: UUID, user: UserEntity) {
        // For example, a push for user U cached under profiles A and B updates both; with neither
        // cached, U itself is used as the profile id.
        val ids = cache.filterValues { it.uuid == uuid }.keys.ifEmpty { setOf(uuid) }
        for (id in ids) cacheAndHandOn(id, user)
    }

    private fun cacheAndHandOn(id: UUID, user: UserEntity) {
        cache[id] = user
        if (id == GameProfileWrapper.localProfile.id) Mantle.setSelfUser(user)
        Mantle.eventBus.post(UserUpdateEvent(id, user))
    }

}
