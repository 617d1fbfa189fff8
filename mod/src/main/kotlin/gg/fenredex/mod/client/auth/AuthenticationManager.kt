/*
 * Signs the local game profile in with the Mantle backend and keeps the token it returns.
 * beginAuthentication runs signIn on an IO coroutine, then stores the token in jwt or clears it,
 * and posts an AuthEvent. authorize reads jwt to add a bearer header to backend requests, and the
 * AuthPacket sent by beginClientSetup reads the same field. jwt is the only shared state: it is
 * written from the coroutine and read from other threads, hence @Volatile.
 */
package gg.fenredex.mod.client.auth

import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.connection.LocalConnection
import gg.fenredex.mod.client.connection.impl.AuthPacket
import gg.fenredex.mod.client.events.AuthEvent
import gg.fenredex.mod.client.utils.GameProfileWrapper
import gg.fenredex.mod.client.utils.clientGson
import gg.fenredex.mod.utils.TesterEnvironment
import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonArray
import gg.fenredex.mod.utils.buildJsonObject
import gg.fenredex.mod.utils.executeAsync
import gg.fenredex.mod.utils.http
import gg.fenredex.mod.utils.isValidJson
import gg.fenredex.mod.utils.parseJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger

object AuthenticationManager {

    private val logger: Logger = LogManager.getLogger()
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later sign-ins can still
     * start.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * The backend's token for the local profile: set by a successful sign-in, cleared by a failed
     * one.
     */
    @Volatile
    var jwt: String? = null
        /**
         * Only this object writes the token; everything else reads it through the getter.
         */
        private set

    /**
     * True from a successful sign-in until a failed one; nothing else here clears it.
     */
    fun isAuthenticated(): Boolean = jwt != null

    /**
     * Signs in with the backend for the local profile in the background, then posts one
     * [AuthEvent] saying whether it worked.
     */
    fun beginAuthentication() {
        // The profile is taken on the calling thread before the coroutine starts, so the sign-in
        // uses the profile as it was at call time.
        val profile = GameProfileWrapper.localProfile
        // Every call starts its own attempt; overlapping calls each write jwt and each post an
        // event, and the last to finish decides the stored token.
        scope.launch {
            val event = try {
                jwt = signIn(profile)
                TesterEnvironment.printIfTesterAndInfo(logger, "Authenticated with the Mantle backend as ${profile.name}")
                AuthEvent.SUCCESS
            } catch (e: Exception) {
                // Any failure, from the network or a refusal, also drops a token from an earlier
                // success, so isAuthenticated turns false.
                jwt = null
                TesterEnvironment.printIfTesterAndWarn(logger, "Authentication with the Mantle backend failed", e)
                AuthEvent.FAILURE
            }
            // post is called from the IO dispatcher's thread, not the client thread.
            Mantle.eventBus.post(event)
        }
    }

    /**
     * Sends the name, id and signed properties of the profile; the backend answers with a token
     * or refuses with an error.
     */
    private suspend fun signIn(profile: GameProfileWrapper): String {
        // Body shape: {name, id, properties: {<property name>: [{name, value, signature}, …]}}. A
        // profile without properties sends an empty properties object.
        val body = buildJsonObject {
            add("name", profile.name)
            add("id", profile.id.toString())
            add("properties", buildJsonObject {
                for ((name, properties) in profile.properties) {
                    add(name, buildJsonArray {
                        properties.forEach { property ->
                            add(buildJsonObject {
                                add("name", property.name)
                                add("value", property.value)
                                add("signature", property.signature)
                            })
                        }
                    })
                }
            })
        }
        val request = Request.Builder()
            .url("${MantleConstants.baseUrl}/auth")
            .post(clientGson.toJson(body).toRequestBody("application/json".toMediaType()))
            .build()
        // executeAsync suspends rather than blocking the IO thread; use closes the response
        // however the block exits, including the throw below.
        http.newCall(request).executeAsync().use { response ->
            val text = response.body?.string().orEmpty()
            // A body that is not JSON counts as no reply instead of raising a parse error, so the
            // HTTP status still reaches the message.
            val reply = if (text.isValidJson) text.parseJson() else null
            val fields = if (reply != null && reply.isJsonObject) reply.asJsonObject else null
            // Null unless the reply is an object whose "token" is a primitive; a numeric token
            // would come back as its string form.
            val token = fields?.get("token")?.takeIf { it.isJsonPrimitive }?.asString
            // Both checks matter: a 2xx without a token fails, and so does a token in a non-2xx
            // reply. Example: 401 with {"error":"bad signature"} throws with that text, while 500
            // with an empty body throws "Sign-in answered with HTTP 500".
            if (!response.isSuccessful || token.isNullOrBlank()) {
                val error = fields?.get("error")?.takeIf { it.isJsonPrimitive }?.asString
                throw IllegalStateException(error ?: "Sign-in answered with HTTP ${response.code}")
            }
            return token
        }
    }

    /**
     * Adds the token to a request for the backend; no header while signed out.
     */
    internal fun authorize(builder: Request.Builder): Request.Builder {
        // Read once into a local, so a concurrent clear between the null check and the header
        // cannot put a null into it.
        val token = jwt ?: return builder
        return builder.header("Authorization", "Bearer $token")
    }

    /**
     * Hands the token to the desktop app once its connection opens.
     */
    fun beginClientSetup(connection: LocalConnection) {
        // The packet reads jwt itself in handleSend, and yields no body while signed out.
        connection.send(AuthPacket())
    }

}
