/*
 * The two outcomes AuthenticationManager posts after a sign-in.
 */
package gg.fenredex.mod.client.events

/**
 * Posted once per sign-in attempt: whether it worked.
 */
enum class AuthEvent {
    SUCCESS,
    FAILURE
}
