/*
 * Keys the collected events by kind, and each kind becomes its own field of the upload payload.
 */
package gg.fenredex.mod.client.statistics

/**
 * The kinds of statistic the collector keeps a list for.
 */
enum class StatisticType {
    MINE,
    BUILD,
    PICKUP,
    DROP,
    PVP_KILL,
    PVE_KILL
}
