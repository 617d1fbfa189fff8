/*
 * The contract every recorded statistic implements to become the data entity that is uploaded.
 */
package gg.fenredex.mod.client.statistics

import gg.fenredex.mod.client.entities.DataEntity

/**
 * One recorded statistic; toDataEntity turns it into what is sent to the backend.
 */
interface StatisticEvent<T : DataEntity> {
    fun toDataEntity(instance: StatisticCollector): T
}
