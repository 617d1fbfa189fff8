/*
 * Holds the signed-in user's owned wardrobe items, starting empty, filled once by
 * subscribeAndFetchOwn and then replaced whole by update, which posts a WardrobeUpdateEvent.
 */
package gg.fenredex.mod.client.user

import com.google.gson.reflect.TypeToken
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.WardrobeUpdateEvent
import gg.fenredex.mod.client.utils.clientGson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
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

    /**
     * Volatile so a list written from the IO scope is seen by readers on other threads; each
     * update swaps in a new list.
     */
    @Volatile
    var wardrobe: List<BaseWardrobeItem> = emptyList()
        private set

    fun initialize() {
        if (initialized) return
        initialized = true
        scope.launch {
            // The anonymous TypeToken keeps the element type List<BaseWardrobeItem> that erasure
            // would lose, so Gson reads each element as a BaseWardrobeItem.
            subscribeAndFetchOwn("wardrobe", logger) { update(clientGson.fromJson(it, object : TypeToken<List<BaseWardrobeItem>>() {}.type)) }
        }
    }

    internal fun update(newWardrobe: List<BaseWardrobeItem>) {
        wardrobe = newWardrobe
        Mantle.eventBus.post(WardrobeUpdateEvent(newWardrobe))
    }

}
