/*
 * Turns one mined block into the entity that carries its id and its age in seconds.
 */
package gg.fenredex.mod.client.statistics.impl

import gg.fenredex.mod.client.entities.BlockEventDataEntity
import gg.fenredex.mod.client.statistics.StatisticCollector
import gg.fenredex.mod.client.statistics.StatisticEvent

/**
 * Records a mined block by its id; time is when it happened, in epoch milliseconds.
 */
class BlockMinedStatisticEvent(val id: String, val time: Long) : StatisticEvent<BlockEventDataEntity> {

    /**
     * The instance argument is not used. For example, time 1,000,000 and a call at 1,095,400 give
     * 95 seconds.
     */
    override fun toDataEntity(instance: StatisticCollector): BlockEventDataEntity {
        // Elapsed seconds between `time` and this call, truncated, as the kill events give them.
        return BlockEventDataEntity(id, ((System.currentTimeMillis() - time) / 1000).toInt())
    }

    /**
     * A plain class, so this lists the fields for logs.
     */
    override fun toString(): String {
        return "BlockMinedStatisticEvent(id=$id, time=$time)"
    }
}
