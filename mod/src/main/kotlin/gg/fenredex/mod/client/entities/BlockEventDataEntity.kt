/*
 * Records one mined or placed block for the statistics payload as {type, time}.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject
import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject

/**
 * A mined or placed block: its id and how many seconds ago it happened.
 */
class BlockEventDataEntity(val type: String, val time: Int) : DataEntity {

    override fun toJson(): JsonObject = buildJsonObject {
        add("type", type)
        add("time", time)
    }

    override fun compareTo(other: DataEntity): Int {
        if (other !is BlockEventDataEntity) return 1
        // 0 only when both fields match; every other entity, of any class, gives 1.
        return if (type == other.type && time == other.time) 0 else 1
    }

    override fun toString(): String {
        return "BlockEventDataEntity(type=$type, time=$time)"
    }
}
