/*
 * Posts a MouseInputEvent on the Mantle event bus for each mouse-button callback, carrying the
 * button, the action and the cursor position in scaled coordinates read at that moment.
 */
package gg.fenredex.mod.mixin.transformations.client.events;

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

    /**
     * Injecting at HEAD posts the event before the original handler runs, and the callback is
     * never cancelled.
     */
    @Inject(method = "onMouseButton", at = @At("HEAD"))
    private void mantle$onMouseButton(long pWindow, int pButton, int pAction, int pMods, CallbackInfo ci) {
        // The raw action value indexes MouseAction constants by declaration order, so a value
        // outside that range throws before any event is posted.
        MouseAction action = MouseAction.values()[pAction];
        double x = UMouse.Scaled.getX();
        double y = UMouse.Scaled.getY();

        Mantle.getEventBus().post(new MouseInputEvent(null, pButton, action, x, y));
    }

}
