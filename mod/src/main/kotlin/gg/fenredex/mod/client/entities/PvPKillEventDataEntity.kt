/*
 * Records the client player's kill of another player for the statistics payload, nesting the JSON
 * of the weapon and player snapshots.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject
import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject

/**
 * The client player's kill of another player: the weapon held (null for an empty hand), the victim and how
 * many seconds ago it happened.
 */
class PvPKillEventDataEntity(val killingWeapon: ItemDataEntity?, val player: PlayerDataEntity, val time: Int) : DataEntity {

    /**
     * "weapon" is left out for an empty hand rather than written as null.
     */
    override fun toJson(): JsonObject = buildJsonObject {
        killingWeapon?.let { add("weapon", it.toJson()) }
        add("player", player.toJson())
        // time sits beside the nested weapon and player objects, not inside them.
        add("time", time)
    }

    override fun compareTo(other: DataEntity): Int {
        if (other !is PvPKillEventDataEntity) return 1
        // The weapon is compared with ItemDataEntity.equals through ==, which also handles null on
        // either side; the victim is compared with its own compareTo.
        return if (killingWeapon == other.killingWeapon && player.compareTo(other.player) == 0 && time == other.time) 0 else 1
    }

    override fun toString(): String {
        return "PvPKillEventDataEntity(killingWeapon=$killingWeapon, player=$player, time=$time)"
    }
}
