/*
 * Keeps one long-lived server-sent event stream to the backend's session endpoint and routes its
 * named events into the user, wallet and wardrobe caches. initializeHandle opens a stream with a
 * fresh SessionListener; only that listener's callbacks count, so events from replaced streams are
 * dropped. While connected, subscription changes go out as separate authorized POSTs. When
 * disconnected, or when a POST fails, they are queued and flushed once the next stream opens. A
 * lost stream clears the connection state and launches a reconnect coroutine on the IO scope.
 */
package gg.fenredex.mod.client.sse

import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import dev.deftu.eventbus.EventSubscriber
import gg.brivodor.elementa.state.BasicState
import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.events.AuthEvent
import gg.fenredex.mod.client.user.BaseWardrobeItem
import gg.fenredex.mod.client.user.UserCacheManager
import gg.fenredex.mod.client.user.UserEntity
import gg.fenredex.mod.client.user.Wallet
import gg.fenredex.mod.client.user.WalletManager
import gg.fenredex.mod.client.user.WardrobeCacheManager
import gg.fenredex.mod.client.utils.ReconnectHandler
import gg.fenredex.mod.client.utils.clientGson
import gg.fenredex.mod.utils.TesterEnvironment
import gg.fenredex.mod.utils.buildJsonObject
import gg.fenredex.mod.utils.executeAsync
import gg.fenredex.mod.utils.http
import gg.fenredex.mod.utils.isValidJson
import gg.fenredex.mod.utils.parseJson
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger

/**
 * The server-sent event session with the backend: it carries heartbeats and the updates of what
 * the client subscribed to, and reconnects with a growing delay when it drops.
 */
object ServerSessionManager {

    /**
     * Tags each queued entry with the request it still needs.
     */
    enum class QueuedSubscriptionType {
        SUBSCRIBE,
        UNSUBSCRIBE
    }

    private val logger: Logger = LogManager.getLogger()
    /**
     * SupervisorJob keeps one failed coroutine, such as a send or a reconnect, from cancelling the
     * others in the scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * The stream never ends by itself; the backend's heartbeats must arrive within this read
     * timeout, or the session counts as lost.
     */
    private val sessionClient = http.newBuilder().readTimeout(60, TimeUnit.SECONDS).build()

    /**
     * True only while the event stream is open.
     */
    val connectionState = BasicState(false)

    internal val reconnectHandler = ReconnectHandler()

    /**
     * True from a lost session until the next one opens.
     */
    @Volatile
    internal var reconnecting = false

    /**
     * Kept so that initializeHandle can cancel a pending reconnect.
     */
    private var reconnectJob: Job? = null

    /**
     * Only the listener of the newest stream acts; replaced streams are ignored.
     */
    @Volatile
    private var currentListener: SessionListener? = null
    /**
     * Written only in initializeHandle, under the object's lock.
     */
    private var eventSource: EventSource? = null

    /**
     * Subscription changes made while disconnected; sent once the stream opens.
     */
    private val queuedSubscriptions = mutableListOf<Pair<QueuedSubscriptionType, SessionSubscription>>()

    /**
     * Opens the session with the current token, or with the token of the next AuthEvent that
     * leaves one.
     */
    fun initialize() {
        // With a token at hand the stream opens at once; otherwise a one-off subscriber waits for
        // authentication.
        val jwt = AuthenticationManager.jwt
        if (jwt != null) {
            initializeHandle(jwt)
            return
        }

        // A var captured by the lambda below, so the subscriber reads the removal function
        // assigned after the subscriber itself exists.
        var removeSubscriber: () -> Unit = EmptyInitializeBlock
        val subscriber = EventSubscriber(AuthEventSubscriber { removeSubscriber })
        // Adds the subscriber directly to the bus's list for AuthEvent, creating that list when
        // there is none yet.
        Mantle.eventBus.subscribers
            .computeIfAbsent(AuthEvent::class.java, SubscriberListFactory<AuthEvent, Unit>(Mantle.eventBus))
            .add(subscriber)
        removeSubscriber = RemoveAuthSubscriber(Mantle.eventBus, subscriber)
    }

    /**
     * Replaces any open stream with a new one authorized by [jwt].
     */
    @Synchronized
    fun initializeHandle(jwt: String) {
        // Cancelling first stops an already scheduled reconnect from opening a second stream after
        // this one.
        reconnectJob?.cancel()
        val listener = SessionListener()
        // The new listener becomes current before the old stream is cancelled. The old listener's
        // onClosed or onFailure then sees it is stale and starts no reconnect.
        currentListener = listener
        eventSource?.cancel()
        val request = Request.Builder()
            .url("${MantleConstants.baseUrl}/session")
            .header("Authorization", "Bearer $jwt")
            .header("Accept", "text/event-stream")
            .build()
        // Opening is asynchronous; connectionState turns true only in onOpen.
        eventSource = EventSources.createFactory(sessionClient).newEventSource(request, listener)
    }

    suspend fun subscribeTo(subscriptions: Set<SessionSubscription>) {
        // An empty set does nothing; while disconnected the entries are queued and no request is
        // made.
        if (subscriptions.isEmpty() || queueIfDisconnected(QueuedSubscriptionType.SUBSCRIBE, subscriptions)) return
        sendSubscriptions("subscribe", QueuedSubscriptionType.SUBSCRIBE, subscriptions)
    }

    suspend fun unsubscribeFrom(subscriptions: Set<SessionSubscription>) {
        if (subscriptions.isEmpty() || queueIfDisconnected(QueuedSubscriptionType.UNSUBSCRIBE, subscriptions)) return
        sendSubscriptions("unsubscribe", QueuedSubscriptionType.UNSUBSCRIBE, subscriptions)
    }

    /**
     * An unsubscribe while disconnected also drops the matching subscribes still waiting.
     */
    private fun queueIfDisconnected(type: QueuedSubscriptionType, subscriptions: Set<SessionSubscription>): Boolean {
        // The check and the enqueue share onOpen's lock. A change either lands in the queue before
        // onOpen drains it, or sees the state as connected and is sent directly.
        synchronized(queuedSubscriptions) {
            if (connectionState.get()) return false
            if (type == QueuedSubscriptionType.UNSUBSCRIBE) {
                // For example, with subscribe A and subscribe B queued, unsubscribing A leaves
                // subscribe B and then adds unsubscribe A.
                queuedSubscriptions.removeAll(PendingSubscribeFilter(subscriptions))
            }
            // Entries are not merged, so the same subscription can be queued more than once.
            subscriptions.forEach { queuedSubscriptions.add(type to it) }
            return true
        }
    }

    private suspend fun sendSubscriptions(path: String, type: QueuedSubscriptionType, subscriptions: Set<SessionSubscription>) {
        // The whole set goes out as one JSON body; path picks the subscribe or unsubscribe
        // endpoint.
        val request = AuthenticationManager.authorize(Request.Builder())
            .url("${MantleConstants.baseUrl}/session/$path")
            .post(clientGson.toJson(buildJsonObject(SubscriptionsJsonObject(subscriptions))).toRequestBody("application/json".toMediaType()))
            .build()
        try {
            http.newCall(request).executeAsync().use { response ->
                val body = response.body?.string().orEmpty()
                // A non-2xx answer becomes an IOException, so it takes the same requeueing path as
                // a network failure.
                if (!response.isSuccessful) {
                    throw IOException("backend answered HTTP ${response.code}: $body")
                }
                TesterEnvironment.runIfTester(ServerSubscriptionsLogger(body))
            }
            // Logged only when the response succeeded, since the failure case has already left the
            // try block.
            TesterEnvironment.runIfTester(SubscriptionsUpdateLogger(subscriptions))
        } catch (e: IOException) {
            // Kept for the next session, as if it had been made while disconnected.
            TesterEnvironment.printIfTesterAndWarn(logger, "Failed to $path session subscriptions, queueing them", e)
            // Requeued without checking connectionState, so these entries wait for the next onOpen
            // even if the stream is still up.
            synchronized(queuedSubscriptions) {
                subscriptions.forEach { queuedSubscriptions.add(type to it) }
            }
        }
    }

    /**
     * Unsubscribes go first, so a subscribe queued after an unsubscribe of the same data wins.
     */
    private suspend fun sendQueued(queued: List<Pair<QueuedSubscriptionType, SessionSubscription>>) {
        // partition returns the matching entries first, so subscribes land in toSubscribe and
        // unsubscribes in toUnsubscribe.
        val (toSubscribe, toUnsubscribe) = queued.partition { it.first == QueuedSubscriptionType.SUBSCRIBE }
        if (toUnsubscribe.isNotEmpty()) unsubscribeQueued(toUnsubscribe)
        if (toSubscribe.isNotEmpty()) subscribeQueued(toSubscribe)
    }

    private fun handleEvent(type: String?, data: String) {
        // A heartbeat needs no parsing; any data arriving keeps the 60 s read timeout from
        // expiring.
        if (type == "heartbeat") {
            TesterEnvironment.runIfTester(ServerHeartbeatLogger)
            return
        }

        // A payload that is not valid JSON is logged and dropped, not thrown.
        if (!data.isValidJson) {
            TesterEnvironment.printIfTesterAndWarn(logger, "Session server sent invalid JSON for $type: $data")
            return
        }
        val update = data.parseJson().asJsonObject
        val key = update["key"]?.asString
        // An update without a value is ignored. key may be null; a missing or malformed key on a
        // user event throws, which onEvent catches and logs.
        val value: JsonElement = update["value"] ?: return
        // Each event type feeds one cache. For wardrobe, the anonymous TypeToken keeps the list's
        // element type, so Gson builds BaseWardrobeItem objects instead of generic maps.
        when (type) {
            "user" -> UserCacheManager.update(UUID.fromString(key), clientGson.fromJson(value, UserEntity::class.java))
            "wallet" -> WalletManager.update(clientGson.fromJson(value, Wallet::class.java))
            "wardrobe" -> WardrobeCacheManager.update(clientGson.fromJson(value, object : TypeToken<List<BaseWardrobeItem>>() {}.type))
            else -> TesterEnvironment.printIfTesterAndWarn(logger, "Session server sent an unknown event: $type")
        }
    }

    private fun onLost(listener: SessionListener, reason: String) {
        // Shares the object's monitor with initializeHandle. Only the first of a stream's onClosed
        // and onFailure, and never a replaced stream, gets past this check and starts a reconnect.
        synchronized(this) {
            if (listener !== currentListener) return
            currentListener = null
        }
        // Once the state is false, subscription calls made from here on are queued.
        connectionState.set(false)
        TesterEnvironment.printIfTesterAndWarn(logger, "Lost the session with the Mantle backend: $reason")
        reconnectJob = scope.launch { reconnect() }
    }

    private class SessionListener : EventSourceListener() {
        override fun onOpen(eventSource: EventSource, response: Response) {
            // A replaced stream that opens late is ignored and leaves the state untouched.
            if (this !== currentListener) return
            reconnectHandler.reset()
            if (reconnecting) TesterEnvironment.printIfTesterAndInfo(logger, "Reconnected to the Mantle backend")
            // Cleared after the log line, so only the open that ends a loss reports a
            // reconnection.
            reconnecting = false
            val queued = synchronized(queuedSubscriptions) {
                // The state flips inside the lock: everything queued before this point is drained
                // here, and later changes are sent directly.
                connectionState.set(true)
                queuedSubscriptions.toList().also { queuedSubscriptions.clear() }
            }
            // The queued POSTs run on the IO scope instead of the event source's callback thread.
            scope.launch { sendQueued(queued) }
        }

        override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
            if (this !== currentListener) return
            // One bad event is logged and skipped; the stream stays open for the next one.
            try {
                handleEvent(type, data)
            } catch (e: RuntimeException) {
                TesterEnvironment.printIfTesterAndWarn(logger, "Failed to handle session event $type: $data", e)
            }
        }

        override fun onClosed(eventSource: EventSource) {
            // A clean close also counts as a loss, since the stream is meant to stay open.
            onLost(this, "closed by the server")
        }

        override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
            // With no throwable the reason is the HTTP status, for example "HTTP 401"; with
            // neither a throwable nor a response it reads "HTTP null".
            onLost(this, t?.toString() ?: "HTTP ${response?.code}")
        }
    }

}
