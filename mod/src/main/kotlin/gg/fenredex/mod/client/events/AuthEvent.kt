package gg.fenredex.mod.client.events

/**
 * Posted once per sign-in attempt. On failure [reason] says why (the backend's answer or the
 * error that stopped the request).
 */
data class AuthEvent(
    val success: Boolean,
    val reason: String? = null
)
