/*
 * Serialises a server's block statistics to JSON: the server name plus optional mine and build
 * arrays of block events. Each array is written as a JSON array under its own key. A null array
 * leaves its key out entirely rather than writing a JSON null.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject
import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonArray
import gg.fenredex.mod.utils.buildJsonObject

class StatisticEventDataEntity(val serverName: String, val mine: Array<BlockEventDataEntity>?, val build: Array<BlockEventDataEntity>?) : DataEntity {
    /**
     * Always returns 0, so every instance compares equal to any DataEntity.
     */
    override fun compareTo(other: DataEntity): Int {
        return 0
    }


    override fun toJson(): JsonObject {
        return buildJsonObject {
            add("serverName", serverName)
            if (mine != null) addDataEntity("mine",mine)
            if (build != null) addDataEntity("build",build)
        }
    }

    /**
     * Wraps the entities in a JSON array built by dataEntityArrayBuilder and stores it under the
     * given property.
     */
    private fun JsonObject.addDataEntity(property: String, entities: Array<out DataEntity>) {
        add(property, buildJsonArray { dataEntityArrayBuilder(entities) })
    }

    override fun toString(): String {
        return "StatisticEventDataEntity(serverName=$serverName, mine=$mine, build=$build)"
    }


}
