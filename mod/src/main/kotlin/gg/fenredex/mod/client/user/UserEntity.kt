package gg.fenredex.mod.client.user

import gg.fenredex.mod.client.cosmetics.EquippedCosmetic
import java.util.UUID

/**
 * A Mantle user as the backend describes it; read with clientGson.
 */
data class UserEntity(
    val uuid: UUID,
    val cosmetics: List<EquippedCosmetic>
)
