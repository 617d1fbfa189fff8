package gg.fenredex.mod.client.events

import gg.fenredex.mod.client.user.UserEntity
import java.util.UUID

/**
 * Posted when a cached user's data changed on the backend; the cache already holds [user].
 */
data class UserUpdateEvent(
    val uuid: UUID,
    val user: UserEntity
)
