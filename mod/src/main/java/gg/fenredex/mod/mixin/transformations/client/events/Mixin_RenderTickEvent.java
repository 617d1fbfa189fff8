/*
 * Posts a RenderTickEvent on the Mantle event bus from inside the target class's render method,
 * once for each call that reaches the injection point.
 */
package gg.fenredex.mod.mixin.transformations.client.events;

import gg.brivodor.universal.UMatrixStack;
import gg.fenredex.mod.client.Mantle;
import gg.fenredex.mod.client.events.RenderTickEvent;

import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_757.class)
public class Mixin_RenderTickEvent {


    /**
     * The hook sits where render loads the string constant "toasts", so the event fires at that
     * point in the frame and not at the head or tail. A new, empty matrix stack is built for each
     * event.
     */
    @Inject(method = "render", at = @At(value = "CONSTANT", args = "stringValue=toasts"))
    private void mantle$onScreenRendered(float tickDelta, long startTime, boolean tick, CallbackInfo ci) {
        Mantle.getEventBus().post(new RenderTickEvent(new UMatrixStack()));
    }
}
