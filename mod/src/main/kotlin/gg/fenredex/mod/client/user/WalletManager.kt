/*
 * Holds the signed-in user's wallet, filled once by subscribeAndFetchOwn and afterwards replaced
 * by session pushes through update. wallet stays null until the first value arrives, and each
 * update posts a WalletUpdateEvent.
 */
package gg.fenredex.mod.client.user

import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.WalletUpdateEvent
import gg.fenredex.mod.client.utils.clientGson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger

/**
 * The signed-in user's wallet: fetched once, then kept current by the session.
 */
object WalletManager {

    private val logger: Logger = LogManager.getLogger()
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private var initialized = false

    /**
     * Volatile so a value written from the IO scope is seen by readers on other threads.
     */
    @Volatile
    var wallet: Wallet? = null
        private set

    /**
     * Only the first call launches the fetch; later calls return at once.
     */
    fun initialize() {
        if (initialized) return
        initialized = true
        scope.launch {
            subscribeAndFetchOwn("wallet", logger) { update(clientGson.fromJson(it, Wallet::class.java)) }
        }
    }

    internal fun update(newWallet: Wallet) {
        wallet = newWallet
        Mantle.eventBus.post(WalletUpdateEvent(newWallet))
    }

}
