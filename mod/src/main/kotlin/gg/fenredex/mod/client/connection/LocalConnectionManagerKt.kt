/*
 * Reconnect coroutines run on the IO dispatcher, and SupervisorJob stops one failing job from
 * cancelling later ones.
 */
@file:JvmName("LocalConnectionManagerKt")

package gg.fenredex.mod.client.connection

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal val reconnectScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
