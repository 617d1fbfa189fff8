/*
 * Posts a RenderTickEvent with a new UMatrixStack each time the renderer's render method reaches
 * its hook point.
 */
package gg.fenredex.mod.mixin.client.events;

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
     * The hook sits where render loads the string constant "toasts", so listeners run at that step
     * of the frame rather than at its start or end.
     */
    @Inject(method = "render", at = @At(value = "CONSTANT", args = "stringValue=toasts"))
    private void mantle$onScreenRendered(float tickDelta, long limitTimeNanos, boolean renderLevel, CallbackInfo ci) {
        Mantle.getEventBus().post(new RenderTickEvent(new UMatrixStack()));
    }

}
