package gg.fenredex.mod.client.user

/**
 * The signed-in user's wallet as the backend holds it.
 */
data class Wallet(
    val balance: Int
)
