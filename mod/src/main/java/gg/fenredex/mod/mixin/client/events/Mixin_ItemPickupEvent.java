/*
 * Posts an ItemPickupEvent when the server reports that the client player picked up an item
 * entity. The packet supplies the item entity id, the collecting entity id and the picked-up
 * amount. The event receives the item entity's stack and that amount. Pickups by other entities,
 * and entities that are not items, post nothing.
 */
package gg.fenredex.mod.mixin.client.events;

import gg.fenredex.mod.client.Mantle;
import gg.fenredex.mod.client.events.ItemPickupEvent;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2775;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_634.class)
public class Mixin_ItemPickupEvent {

    @Shadow
    private class_638 field_3699;


    /**
     * Runs before the stack is decremented by the picked-up amount, which is read from the packet.
     */
    @Inject(method = "onItemPickupAnimation", at = @At(value = "INVOKE", target = "Lnet/minecraft/item/ItemStack;decrement(I)V"))
    private void mantle$onItemPickupAnimation(class_2775 packet, CallbackInfo ci) {
        int itemEntityId = packet.method_11915();

        class_1297 entity = this.field_3699.method_8469(itemEntityId);
        if (!(entity instanceof class_1542)) {
            return;
        }

        // The collector is cast before its type is checked, and the instanceof test then drops
        // every collector other than the client player.
        class_1309 receivingEntity = (class_1309) this.field_3699.method_8469(packet.method_11912());
        if (!(receivingEntity instanceof class_746)) {
            return;
        }

        class_1542 itemEntity = (class_1542) entity;

        class_1799 stack = itemEntity.method_6983();
        // The amount comes from the packet, not from the stack, so picking 3 items from a stack of
        // 10 posts 3.
        int stackAmount = packet.method_11913();

        Mantle.getEventBus().post(new ItemPickupEvent(stack, stackAmount));
    }

}
