/*
 * Drains the shared StatisticCollector into one JSON upload whenever a world is joined and on a
 * fixed five-minute schedule. Each upload takes a snapshot of the collector and resets it. It then
 * turns every event into its data entity while still on the calling thread, and only after that
 * posts the JSON with the session's JWT from the IO scope. A failed or refused send is only
 * logged; the events were already reset and are not sent again.
 */
package gg.fenredex.mod.client.statistics

import com.google.gson.JsonObject
import dev.deftu.eventbus.on
import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.entities.BlockEventDataEntity
import gg.fenredex.mod.client.entities.DataEntity
import gg.fenredex.mod.client.entities.StatisticEventDataEntity
import gg.fenredex.mod.client.entities.dataEntityArrayBuilder
import gg.fenredex.mod.client.events.WorldJoinEvent
import gg.fenredex.mod.client.utils.executeOnMainThread
import gg.fenredex.mod.client.utils.scheduleAtFixedRate
import gg.fenredex.mod.utils.buildJsonArray
import gg.fenredex.mod.utils.executeAsync
import gg.fenredex.mod.utils.http
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.apache.logging.log4j.LogManager

/**
 * Collects the player's statistics per world and sends them to the backend every few minutes,
 * starting afresh after each upload.
 */
object StatisticsManager {
    /**
     * Used as both the first delay and the period, so the first scheduled upload comes five
     * minutes after initialize.
     */
    private const val UPLOAD_PERIOD_MINUTES = 5L

    private val logger = LogManager.getLogger()
    /**
     * The SupervisorJob keeps one failed send from cancelling the schedule or the other sends in
     * this scope.
     */
    private val uploadScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Non-null once initialize has run, and that is the guard against a second run.
     */
    private var uploadJob: Job? = null

    /**
     * Handed to each event's toDataEntity while the payload is built.
     */
    val collector = StatisticCollector()

    /**
     * Runs once: a second AuthEvent leaves the subscriptions and the upload schedule as they are.
     */
    fun initialize() {
        if (uploadJob != null) return

        collector.initialize()
        Mantle.eventBus.on<WorldJoinEvent> {
            // What the previous world collected goes out under its own server name first.
            upload()
            collector.initializeWorld()
        }

        uploadJob = uploadScope.scheduleAtFixedRate(TimeUnit.MINUTES, UPLOAD_PERIOD_MINUTES, UPLOAD_PERIOD_MINUTES) {
            // The collector's handlers run on the client thread, so it is read and reset there too.
            executeOnMainThread { upload() }
        }
    }

    /**
     * Takes what the collector holds, resets it and sends it. Returns the sending job, or null
     * when nothing was collected or there is no session yet (the events are then kept).
     */
    fun upload(): Job? {
        val jwt = AuthenticationManager.jwt ?: return null
        val collected = collector.peek()
        // Nothing is reset when the snapshot is empty, so a world join or tick with no events
        // sends no request.
        if (collected.isEmpty()) return null
        collector.reset()

        // The payload is built here, on the caller's thread, before the send moves to the IO
        // scope.
        val payload = buildPayload(collector.currentServerName, collected)
        return uploadScope.launch { send(jwt, payload) }
    }

    /**
     * The server name with the mined and built blocks (StatisticEventDataEntity), plus the picked
     * up and dropped items and the kills as arrays of their data entities.
     */
    private fun buildPayload(serverName: String, collected: Map<StatisticType, List<StatisticEvent<*>>>): JsonObject {
        // Conversion happens now, so elapsed times are measured up to this upload; a type with no
        // events gives an empty list.
        fun dataEntities(type: StatisticType): List<DataEntity> =
            collected[type].orEmpty().map { it.toDataEntity(collector) }

        // Anything that is not a BlockEventDataEntity is left out of the mine and build arrays.
        fun blocks(type: StatisticType): Array<BlockEventDataEntity> =
            dataEntities(type).filterIsInstance<BlockEventDataEntity>().toTypedArray()

        return StatisticEventDataEntity(serverName, blocks(StatisticType.MINE), blocks(StatisticType.BUILD)).toJson().apply {
            add("pickup", buildJsonArray { dataEntityArrayBuilder(dataEntities(StatisticType.PICKUP).toTypedArray()) })
            add("drop", buildJsonArray { dataEntityArrayBuilder(dataEntities(StatisticType.DROP).toTypedArray()) })
            add("pvpKill", buildJsonArray { dataEntityArrayBuilder(dataEntities(StatisticType.PVP_KILL).toTypedArray()) })
            add("pveKill", buildJsonArray { dataEntityArrayBuilder(dataEntities(StatisticType.PVE_KILL).toTypedArray()) })
        }
    }

    private suspend fun send(jwt: String, payload: JsonObject) {
        val request = Request.Builder()
            .url("${MantleConstants.baseUrl}/statistics")
            .header("Authorization", "Bearer $jwt")
            .post(payload.toString().toRequestBody("application/json".toMediaType()))
            .build()

        try {
            // The response is closed by use whatever its status; only the status is looked at,
            // never the body.
            http.newCall(request).executeAsync().use { response ->
                if (!response.isSuccessful) {
                    logger.warn("Statistics upload was refused with status ${response.code}")
                }
            }
        } catch (e: IOException) {
            logger.warn("Statistics upload failed", e)
        }
    }
}
