/*
 * Hooks two block actions on class_636 and posts them to Mantle's event bus: breakBlock yields a
 * BlockBrokenEvent carrying the state found at the broken position, and interactBlock yields a
 * BlockPlacedEvent for the block of the held item. Both reach the client world through the
 * shadowed field_3712 and return without posting when its field_1687 is null.
 */
package gg.fenredex.mod.mixin.client;

import gg.fenredex.mod.client.Mantle;
import gg.fenredex.mod.client.events.BlockBrokenEvent;
import gg.fenredex.mod.client.events.BlockPlacedEvent;

import net.minecraft.class_1268;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_636.class)
public class ClientPlayerInteractionManagerMixin {
    @Shadow @Final private class_310 field_3712;

    /**
     * Runs just before the world's setBlockState call inside breakBlock, so the state read for pos
     * is still the block being broken rather than what replaces it.
     */
    @Inject(method = "breakBlock", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/World;setBlockState(Lnet/minecraft/util/math/BlockPos;Lnet/minecraft/block/BlockState;I)Z"))
    private void mantle$onBlockBroken(class_2338 pos, CallbackInfoReturnable<Boolean> cir) {
        class_638 world = this.field_3712.field_1687;
        if (world == null) {
            return;
        }
        class_2680 state = world.method_8320(pos);

        // Block metadata is not reported, always 0
        int meta = 0;

        Mantle.getEventBus().post(new BlockBrokenEvent(state, meta));
    }

    /**
     * Fires only at the second return statement of interactBlock (ordinal 1); the other returns
     * post nothing.
     */
    @Inject(method = "interactBlock", at = @At(value = "RETURN", ordinal = 1))
    private void mantle$onBlockInteracted(class_746 player, class_1268 hand, class_3965 result, CallbackInfoReturnable<Boolean> cir) {
        if (this.field_3712.field_1687 == null) {
            return;
        }
        class_1799 stack = player.method_5998(hand);
        if (stack == null) {
            return;
        }
        class_1792 item = stack.method_7909();
        // Only a class_1747 item yields a block through method_7711; any other held item posts
        // nothing.
        if (!(item instanceof class_1747)) {
            return;
        }
        // Block metadata is not reported, always 0
        int meta = 0;
        Mantle.getEventBus().post(new BlockPlacedEvent(((class_1747) item).method_7711(), meta));
    }

}
