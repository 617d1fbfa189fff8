/*
 * Hooks the client's input handling around each call to dropSelectedItem. The first injection runs
 * just before the call and the shifted one just after it, and both use the same ItemDropEventHook.
 * So the state saved before the drop is the state read after it.
 */
package gg.fenredex.mod.mixin.client.events;

import gg.fenredex.mod.mixin.hook.events.ItemDropEventHook;

import net.minecraft.class_310;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Reports a stack dropped with the drop key: the hook keeps the held stack before the drop and
 * posts it after, the whole stack when Ctrl was held.
 */
@Mixin(class_310.class)
public class Mixin_KeyBindingItemDropEvent {

    /**
     * Each handleItemDropped needs a preceding handleBeforeItemDrop on this same hook, and the two
     * injection points around one call site provide that order.
     */
    @Unique private final ItemDropEventHook mantle$hook = new ItemDropEventHook();

    @Inject(method = "handleInputEvents", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/network/ClientPlayerEntity;dropSelectedItem(Z)Z"))
    private void mantle$beforeItemDrop(CallbackInfo ci) {
        mantle$hook.handleBeforeItemDrop();
    }

    @Inject(method = "handleInputEvents", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/network/ClientPlayerEntity;dropSelectedItem(Z)Z", shift = At.Shift.AFTER))
    private void mantle$afterItemDrop(CallbackInfo ci) {
        mantle$hook.handleItemDropped(class_437.method_25441());
    }

}
