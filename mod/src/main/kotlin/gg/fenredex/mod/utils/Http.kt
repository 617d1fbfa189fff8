/*
 * Holds the shared OkHttp client, with 10 s connect and 30 s read timeouts, and a suspending
 * bridge over its callback API.
 */
package gg.fenredex.mod.utils

import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The one HTTP client of the mod; other clients derive from it so they share its pools.
 */
val http: OkHttpClient = OkHttpClient.Builder()
    .connectTimeout(10, TimeUnit.SECONDS)
    .readTimeout(30, TimeUnit.SECONDS)
    .build()

/**
 * Runs the call on OkHttp's dispatcher without blocking the coroutine's thread. Cancelling the
 * coroutine cancels the call; a reply arriving after cancellation is closed.
 */
suspend fun Call.executeAsync(): Response = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation { cancel() }
    // The cancellation hook is set before enqueue, so a cancel that comes at any point reaches the
    // call.
    enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            // A failure arriving after cancellation is ignored by the already cancelled
            // continuation.
            continuation.resumeWithException(e)
        }

        // Once resumed, the caller owns the response and must close it; the lambda closes it only
        // when the coroutine was cancelled first.
        override fun onResponse(call: Call, response: Response) {
            continuation.resume(response) { _ -> response.close() }
        }
    })
}
