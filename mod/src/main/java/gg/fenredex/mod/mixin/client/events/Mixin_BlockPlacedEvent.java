/*
 * Posts a BlockPlacedEvent on the mod's event bus when the client's block-interaction method
 * finishes through one particular return. It only posts if a world is loaded and the hand used
 * holds a block item. The event carries that item's block and a meta value of 0.
 */
package gg.fenredex.mod.mixin.client.events;

import gg.fenredex.mod.client.Mantle;
import gg.fenredex.mod.client.events.BlockPlacedEvent;

import net.minecraft.class_1268;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_636;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_636.class)
public class Mixin_BlockPlacedEvent {

    @Shadow
    @Final
    private class_310 field_3712;


    /**
     * ordinal = 1 selects the second return instruction of interactBlock, so the method's other
     * exits post nothing.
     */
    @Inject(method = "interactBlock", at = @At(value = "RETURN", ordinal = 1))
    private void mantle$onBlockInteracted(class_746 player, class_1268 hand, class_3965 result, CallbackInfoReturnable<Boolean> cir) {
        // Without a loaded world there is no placement to report.
        if (this.field_3712.field_1687 == null) {
            return;
        }

        class_1799 stack = player.method_5998(hand);
        if (stack == null) {
            return;
        }

        class_1792 item = stack.method_7909();
        // Items that are not block items, such as tools, return here, so only block items reach
        // the event.
        if (!(item instanceof class_1747)) {
            return;
        }

        class_1747 blockItem = (class_1747) item;

        int meta = 0;

        Mantle.getEventBus().post(new BlockPlacedEvent(blockItem.method_7711(), meta));
    }

}
