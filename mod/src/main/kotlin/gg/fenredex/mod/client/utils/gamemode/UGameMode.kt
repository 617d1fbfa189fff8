/*
 * Enum of client game modes, each with a readable label, plus helpers that read a mode from
 * anything implementing GameModeEntity. Every helper falls back to UNKNOWN when there is no player
 * or the object does not implement that interface.
 */
package gg.fenredex.mod.client.utils.gamemode

import gg.brivodor.universal.UMinecraft
import net.minecraft.class_742

enum class UGameMode(
    val humanReadableName: String
) {

    SURVIVAL("Survival"),
    CREATIVE("Creative"),
    ADVENTURE("Adventure"),
    SPECTATOR("Spectator"),
    UNKNOWN("Unknown");

    fun isSurvival() = this == SURVIVAL

    fun isCreative() = this == CREATIVE

    fun isAdventure() = this == ADVENTURE

    fun isSpectator() = this == SPECTATOR

    fun isUnknown() = this == UNKNOWN

    companion object {

        @JvmStatic
        fun getCurrentGameMode(): UGameMode {
            return (UMinecraft.getPlayer() as? GameModeEntity)?.`mantle$getGameMode`() ?: UNKNOWN
        }

        fun class_742.getGameMode(): UGameMode {
            return (this as? GameModeEntity)?.`mantle$getGameMode`() ?: UNKNOWN
        }

        /**
         * The result keeps the input's order and size, one mode per entry, so it lines up with the
         * input index by index.
         */
        fun List<class_742>.toGameModes(): List<UGameMode> {
            return map { (it as? GameModeEntity)?.`mantle$getGameMode`() ?: UNKNOWN }
        }
        
    }

}
