/*
 * Shared start-up path of the wallet and wardrobe managers: subscribe to the signed-in user's own
 * event, then fetch its current value once with an authorized GET.
 */
package gg.fenredex.mod.client.user

import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.sse.ServerSessionManager
import gg.fenredex.mod.client.sse.SessionSubscription
import gg.fenredex.mod.client.utils.GameProfileWrapper
import gg.fenredex.mod.utils.TesterEnvironment
import gg.fenredex.mod.utils.executeAsync
import gg.fenredex.mod.utils.http
import okhttp3.Request
import org.apache.logging.log4j.Logger

/**
 * Subscribes the session to the signed-in user's [event], then fetches its current value from the
 * backend path of the same name and hands the body to [update]. Subscribing first means a change
 * made while the fetch runs is not missed.
 */
internal suspend fun subscribeAndFetchOwn(event: String, logger: Logger, update: (String) -> Unit) {
    // The subscription key is the local game profile id as a string.
    val key = GameProfileWrapper.localProfile.id.toString()
    ServerSessionManager.subscribeTo(setOf(SessionSubscription(event, setOf(key))))
    try {
        val request = AuthenticationManager.authorize(Request.Builder()).url("${MantleConstants.baseUrl}/$event").get().build()
        // A failed status or missing body is dropped without a log; only exceptions, including any
        // thrown by update while parsing the body, reach the warning below.
        http.newCall(request).executeAsync().use { response ->
            val body = response.body?.string()
            if (response.isSuccessful && body != null) update(body)
        }
    } catch (e: Exception) {
        TesterEnvironment.printIfTesterAndWarn(logger, "Failed to fetch the $event", e)
    }
}
