/*
 * Contract that UGameMode casts objects to; when the cast fails, callers fall back to UNKNOWN.
 */
package gg.fenredex.mod.client.utils.gamemode

interface GameModeEntity {

    fun `mantle$getGameMode`(): UGameMode

    fun `mantle$isSurvival`(): Boolean

    fun `mantle$isCreative`(): Boolean

    fun `mantle$isAdventure`(): Boolean

    fun `mantle$isSpectator`(): Boolean

}
