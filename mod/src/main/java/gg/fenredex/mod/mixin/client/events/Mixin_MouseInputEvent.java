/*
 * Posts a MouseInputEvent for each mouse button callback, at the start of onMouseButton. The event
 * carries the button, an action and the scaled cursor position from UMouse.
 */
package gg.fenredex.mod.mixin.client.events;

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
public class Mixin_MouseInputEvent {

    @Inject(method = "onMouseButton", at = @At("HEAD"))
    private void mantle$onMouseButton(long handle, int button, int action, int mods, CallbackInfo ci) {
        // The raw action code is used as an index into MouseAction, so its constants must follow
        // the code order, with code 1 mapping to the second constant.
        MouseAction mouseAction = MouseAction.values()[action];

        double x = UMouse.Scaled.getX();
        double y = UMouse.Scaled.getY();

        Mantle.getEventBus().post(new MouseInputEvent(null, button, mouseAction, x, y));
    }

}
