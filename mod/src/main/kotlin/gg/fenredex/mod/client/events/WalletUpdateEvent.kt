/*
 * Wraps a Wallet as an event payload.
 */
package gg.fenredex.mod.client.events

import gg.fenredex.mod.client.user.Wallet

data class WalletUpdateEvent(
    val wallet: Wallet
)
