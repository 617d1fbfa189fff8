/*
 * Posts a MouseInputEvent for each mouse button callback, before the game handles it, with the
 * scaled cursor position from UMouse and a null first argument.
 */
package gg.fenredex.mod.mixin.client;

import gg.brivodor.universal.UMouse;
import gg.fenredex.mod.client.Mantle;
import gg.fenredex.mod.client.events.MouseAction;
import gg.fenredex.mod.client.events.MouseInputEvent;

import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_312.class)
public class MouseMixin {
    @Inject(method = "onMouseButton", at = @At("HEAD"))
    private void mantle$onMouseButton(long handle, int button, int action, int mods, CallbackInfo ci) {
        // The raw action indexes MouseAction's declaration order, so action 1 maps to the second
        // constant; a value outside that range throws ArrayIndexOutOfBoundsException.
        MouseAction mouseAction = MouseAction.values()[action];
        double x = UMouse.Scaled.getX();
        double y = UMouse.Scaled.getY();
        Mantle.getEventBus().post(new MouseInputEvent(null, button, mouseAction, x, y));
    }
}
