package gg.fenredex.mod.client.user

import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.events.WalletUpdateEvent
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
 * The signed-in user's wallet: fetched once, then kept current by the session.
 */
object WalletManager {

    private val logger: Logger = LogManager.getLogger()
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private var initialized = false

    @Volatile
    var wallet: Wallet? = null
        private set

    fun initialize() {
        if (initialized) return
        initialized = true
        val key = GameProfileWrapper.localProfile.id.toString()
        scope.launch {
            // Subscribed first, so a change made while the fetch runs is not missed.
            ServerSessionManager.subscribeTo(setOf(SessionSubscription("wallet", setOf(key))))
            try {
                val request = AuthenticationManager.authorize(Request.Builder()).url("${MantleConstants.baseUrl}/wallet").get().build()
                http.newCall(request).executeAsync().use { response ->
                    val body = response.body?.string()
                    if (response.isSuccessful && body != null) update(clientGson.fromJson(body, Wallet::class.java))
                }
            } catch (e: Exception) {
                TesterEnvironment.printIfTesterAndWarn(logger, "Failed to fetch the wallet", e)
            }
        }
    }

    internal fun update(newWallet: Wallet) {
        wallet = newWallet
        Mantle.eventBus.post(WalletUpdateEvent(newWallet))
    }

}
