/*
 * Lets screen extensions see mouse input on GuiScreen and claim it. The ModifyArg handler
 * intercepts the event that handleInput passes to EventBus.post. For a MouseInputEvent.Pre it
 * either offers a button press with scaled coordinates to ScreenExtension.mouseClick, or hands any
 * other mouse event to mouseScroll with the wheel delta, cancelling the event when the call
 * returns true. mouseReleased is cut short whenever ScreenExtension.mouseRelease returns true.
 * Both handlers read the list through ExtendedScreen, which Mixin_ScreenExtensions implements on
 * the same GuiScreen.
 */
package gg.fenredex.mod.mixin.transformations.client.features;

import gg.fenredex.mod.client.gui.extensions.ScreenExtension;
import gg.fenredex.mod.client.utils.ExtendedScreen;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.fml.common.eventhandler.Event;

import org.lwjgl.input.Mouse;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GuiScreen.class, priority = 1001)
public class Mixin_CaptureScreenMouseInput {

    @Shadow
    public int field_146295_m;
    @Shadow
    public int field_146294_l;
    @Shadow
    public Minecraft field_146297_k;

    @ModifyArg(method = "handleInput", at = @At(value = "INVOKE", target = "Lnet/minecraftforge/fml/common/eventhandler/EventBus;post(Lnet/minecraftforge/fml/common/eventhandler/Event;)Z", remap = false))
    private Event mantle$onMouseInput(Event event) {
        // Every other event posted from handleInput is returned unchanged.
        if (!(event instanceof GuiScreenEvent.MouseInputEvent.Pre)) {
            return event;
        }
        List<ScreenExtension> extensions = ((ExtendedScreen) this).mantle$getExtensions();
        if (Mouse.getEventButtonState()) {
            // Convert the raw mouse position into scaled screen coordinates
            int mouseX = Mouse.getEventX() * this.field_146294_l / this.field_146297_k.field_71443_c;
            // Y is flipped and shifted by one; for example, with a screen height of 240, a display
            // height of 480 and a raw Y of 0, the result is 240 - 0 - 1 = 239, the last row, and
            // integer division truncates in between.
            int mouseY = this.field_146295_m - Mouse.getEventY() * this.field_146295_m / this.field_146297_k.field_71440_d - 1;
            int button = Mouse.getEventButton();
            if (ScreenExtension.mouseClick(extensions, mouseX, mouseY, button)) {
                event.setCanceled(true);
            }
        } else {
            // Reached for every event that is not a button press, including releases and plain
            // movement, where the wheel delta can be zero.
            int scrollDelta = Mouse.getEventDWheel();
            if (ScreenExtension.mouseScroll(extensions, scrollDelta)) {
                event.setCanceled(true);
            }
        }
        return event;
    }

    /**
     * Runs at the start of mouseReleased; cancelling skips the screen's own release handling.
     */
    @Inject(method = "mouseReleased", at = @At("HEAD"), cancellable = true)
    private void mantle$onScreenMouseRelease(int mouseX, int mouseY, int state, CallbackInfo ci) {
        List<ScreenExtension> extensions = ((ExtendedScreen) this).mantle$getExtensions();
        if (ScreenExtension.mouseRelease(extensions)) {
            ci.cancel();
        }
    }
}
