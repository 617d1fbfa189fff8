package gg.fenredex.mod.client.user

import com.google.gson.reflect.TypeToken
import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.events.WardrobeUpdateEvent
import gg.fenredex.mod.client.sse.ServerSessionManager
import gg.fenredex.mod.client.sse.SessionSubscription
import gg.fenredex.mod.client.utils.GameProfileWrapper
import gg.fenredex.mod.client.utils.clientGson
import gg.fenredex.mod.utils.TesterEnvironment
import gg.fenredex.mod.utils.executeAsync
import gg.fenredex.mod.utils.http
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.Request
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger

/**
 * The signed-in user's wardrobe (the items they own): fetched once, then kept current by the
 * session.
 */
object WardrobeCacheManager {

    private val logger: Logger = LogManager.getLogger()
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private var initialized = false

    @Volatile
    var wardrobe: List<BaseWardrobeItem> = emptyList()
        private set

    fun initialize() {
        if (initialized) return
        initialized = true
        val key = GameProfileWrapper.localProfile.id.toString()
        scope.launch {
            // Subscribed first, so a change made while the fetch runs is not missed.
            ServerSessionManager.subscribeTo(setOf(SessionSubscription("wardrobe", setOf(key))))
            try {
                val request = AuthenticationManager.authorize(Request.Builder()).url("${MantleConstants.baseUrl}/wardrobe").get().build()
                http.newCall(request).executeAsync().use { response ->
                    val body = response.body?.string()
                    if (response.isSuccessful && body != null) {
                        update(clientGson.fromJson(body, object : TypeToken<List<BaseWardrobeItem>>() {}.type))
                    }
                }
            } catch (e: Exception) {
                TesterEnvironment.printIfTesterAndWarn(logger, "Failed to fetch the wardrobe", e)
            }
        }
    }

    internal fun update(newWardrobe: List<BaseWardrobeItem>) {
        wardrobe = newWardrobe
        Mantle.eventBus.post(WardrobeUpdateEvent(newWardrobe))
    }

}
