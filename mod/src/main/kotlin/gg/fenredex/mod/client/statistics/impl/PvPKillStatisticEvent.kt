/*
 * Holds a player kill, the optional weapon and a millisecond timestamp, and converts them into a
 * data entity that carries the kill's age.
 */
package gg.fenredex.mod.client.statistics.impl

import gg.fenredex.mod.client.entities.ItemDataEntity
import gg.fenredex.mod.client.entities.PlayerDataEntity
import gg.fenredex.mod.client.entities.PvPKillEventDataEntity
import gg.fenredex.mod.client.statistics.StatisticCollector
import gg.fenredex.mod.client.statistics.StatisticEvent

class PvPKillStatisticEvent(val player: PlayerDataEntity, val killingWeapon: ItemDataEntity?, val time: Long) :
    StatisticEvent<PvPKillEventDataEntity> {

    override fun toDataEntity(instance: StatisticCollector): PvPKillEventDataEntity {
        // The age is in whole seconds counted at conversion time, so 1999 ms since the kill
        // truncates to 1.
        return PvPKillEventDataEntity(killingWeapon, player, ((System.currentTimeMillis() - time) / 1000).toInt())
    }

    override fun toString(): String {
        return "PvPKillStatisticEvent(player=$player, time=$time)"
    }
}
