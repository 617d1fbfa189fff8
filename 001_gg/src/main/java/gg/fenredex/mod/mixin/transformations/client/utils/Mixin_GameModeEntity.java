package gg.fenredex.mod.mixin.transformations.client.utils;

import gg.fenredex.mod.client.utils.gamemode.GameModeEntity;
import gg.fenredex.mod.client.utils.gamemode.UGameMode;

import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.world.GameType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(AbstractClientPlayer.class)
public abstract class Mixin_GameModeEntity implements GameModeEntity {

    @Shadow
    protected abstract @Nullable
    NetworkPlayerInfo func_175155_b();

    @Unique
    @NotNull
    @Override
    public UGameMode mantle$getGameMode() {

        //noinspection ConstantConditions
        NetworkPlayerInfo playerListEntry = this.func_175155_b();

        // Without a player list entry the mode is reported as UNKNOWN rather than failing.
        if (playerListEntry != null) {

            GameType gameMode = playerListEntry.func_178848_b();

            switch (gameMode) {
                case SURVIVAL:
                    return UGameMode.SURVIVAL;
                case CREATIVE:
                    return UGameMode.CREATIVE;
                case ADVENTURE:
                    return UGameMode.ADVENTURE;
                case SPECTATOR:
                    return UGameMode.SPECTATOR;
                // Any game type not listed above maps to UNKNOWN.
                default:
                    return UGameMode.UNKNOWN;
            }
        }

        return UGameMode.UNKNOWN;
    }

    /**
     * Each check looks the mode up again, so it follows the current entry. UNKNOWN makes all four
     * checks false.
     */
    @Override
    @Unique
    public boolean mantle$isSurvival() {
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
