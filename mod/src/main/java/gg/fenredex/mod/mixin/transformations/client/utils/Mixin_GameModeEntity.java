/*
 * Gives the targeted class_742 a game mode lookup. mantle$getGameMode reads the class_1934 value
 * from the entry that the shadowed method_3123 returns and maps it onto UGameMode. It falls back
 * to UNKNOWN when there is no entry or the value matches none of the four cases. Each boolean
 * helper calls mantle$getGameMode again and compares the result with one constant, so every check
 * repeats the lookup and nothing is cached.
 */
package gg.fenredex.mod.mixin.transformations.client.utils;

import gg.fenredex.mod.client.utils.gamemode.GameModeEntity;
import gg.fenredex.mod.client.utils.gamemode.UGameMode;

import net.minecraft.class_1934;
import net.minecraft.class_640;
import net.minecraft.class_742;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(class_742.class)
public abstract class Mixin_GameModeEntity implements GameModeEntity {

    /**
     * Shadow of the target's own method_3123; it may return null, and mantle$getGameMode checks
     * for that before using the entry.
     */
    @Shadow
    protected abstract @Nullable
    class_640 method_3123();

    @Unique
    @NotNull
    @Override
    public UGameMode mantle$getGameMode() {

        //noinspection ConstantConditions
        class_640 playerListEntry = this.method_3123();

        // With no entry the method skips the switch and reaches the UNKNOWN return at the end
        // rather than throwing.
        if (playerListEntry != null) {

            class_1934 gameMode = playerListEntry.method_2958();

            switch (gameMode) {
                case field_9215:
                    return UGameMode.SURVIVAL;
                case field_9220:
                    return UGameMode.CREATIVE;
                case field_9216:
                    return UGameMode.ADVENTURE;
                case field_9219:
                    return UGameMode.SPECTATOR;
                // Any class_1934 constant other than the four listed cases maps to UNKNOWN.
                default:
                    return UGameMode.UNKNOWN;
            }
        }

        return UGameMode.UNKNOWN;
    }

    @Override
    @Unique
    public boolean mantle$isSurvival() {
        // Because the mode is recomputed, a null entry makes this and the other three predicates
        // all return false.
        return this.mantle$getGameMode() == UGameMode.SURVIVAL;
    }

    @Override
    @Unique
    public boolean mantle$isCreative() {
        return this.mantle$getGameMode() == UGameMode.CREATIVE;
    }

    @Override
    @Unique
    public boolean mantle$isAdventure() {
        return this.mantle$getGameMode() == UGameMode.ADVENTURE;
    }

    @Override
    @Unique
    public boolean mantle$isSpectator() {
        return this.mantle$getGameMode() == UGameMode.SPECTATOR;
    }
}
