/*
 * Holds a mob kill, the optional weapon and a millisecond timestamp, and converts them into a data
 * entity.
 */
package gg.fenredex.mod.client.statistics.impl

import gg.fenredex.mod.client.entities.ItemDataEntity
import gg.fenredex.mod.client.entities.MobDataEntity
import gg.fenredex.mod.client.entities.PvEKillEventDataEntity
import gg.fenredex.mod.client.statistics.StatisticCollector
import gg.fenredex.mod.client.statistics.StatisticEvent

class PvEKillStatisticEvent(val entity: MobDataEntity, val killingWeapon: ItemDataEntity?, val time: Long) :
    StatisticEvent<PvEKillEventDataEntity> {

    override fun toDataEntity(instance: StatisticCollector): PvEKillEventDataEntity {
        // The age is measured when this runs, not at the kill, and integer division truncates, so
        // 2500 ms elapsed gives 2 seconds.
        return PvEKillEventDataEntity(killingWeapon, entity, ((System.currentTimeMillis() - time) / 1000).toInt())
    }

    override fun toString(): String {
        return "PvEKillStatisticEvent(entity=$entity, time=$time)"
    }
}
