/*
 * Hooks the block-interaction method of the mixed-in class so that, at one chosen return point,
 * the player and the hand used are passed to a BlockPlacedEventHook, with the hand first converted
 * to the mod's HandSide type.
 */
package gg.fenredex.mod.mixin.transformations.client.events;

import gg.fenredex.mod.mixin.hook.events.BlockPlacedEventHook;
import gg.fenredex.mod.utils.HandSide;

import net.minecraft.class_1268;
import net.minecraft.class_3965;
import net.minecraft.class_636;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_636.class)
public class Mixin_BlockPlacedEvent {

    @Unique private final BlockPlacedEventHook hook = new BlockPlacedEventHook();

    /**
     * ordinal = 1 picks the second return instruction in interactBlock, so calls that leave
     * through any other return never reach the hook.
     */
    @Inject(
        method = "interactBlock",
        at = @At(value = "RETURN", ordinal = 1)
    )
    private void mantle$onBlockInteracted(
        class_746 player, class_1268 hand,
        class_3965 result, CallbackInfoReturnable<Boolean> cir) {

        HandSide handSide = HandSide.fromVanillaValue(hand);

        hook.handleBlockInteraction(player, handSide);
    }

}
