/*
 * Gives screen extensions first claim on mouse clicks, releases and scrolls handled by the
 * mixed-in class. Each hook reads the client's current screen, gets the extension list that screen
 * carries through ExtendedScreen, and passes the event to ScreenExtension. A true result cancels
 * the hook, so the original method body is skipped. With no screen open, each hook returns at once
 * and the original handling runs.
 */
package gg.fenredex.mod.mixin.transformations.client.features;

import gg.fenredex.mod.client.gui.extensions.ScreenExtension;
import gg.fenredex.mod.client.utils.ExtendedScreen;

import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_312;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Priority 1001 is above the Mixin default of 1000.
 */
@Mixin(value = class_312.class, priority = 1001)
public class Mixin_CaptureScreenMouseInput {

    // The passed screen is ignored; the client's current screen is used instead
    @Inject(method = {
        "lambda$mouseButtonCallback$0",
        "func_198033_b",
        "lambda$onPress$0",
        "m_168084_",
        "method_1611"
    }, at = @At("HEAD"), cancellable = true)
    private static void mantle$onScreenMouseClick(boolean[] result, class_437 incorrectScreen, double mouseX, double mouseY, int button, CallbackInfo ci) {
        class_437 screen = class_310.method_1551().field_1755;
        if (screen == null) return;

        List<ScreenExtension> extensions = ((ExtendedScreen) screen).mantle$getExtensions();

        // The button and coordinates are passed through unchanged. A true result means the click
        // is taken from the original handler.
        if (ScreenExtension.mouseClick(extensions, mouseX, mouseY, button)) {
            ci.cancel();
        }
    }

    /**
     * remap = false keeps the listed names exactly as written. The hook attaches to whichever of
     * them the target declares.
     */
    @Inject(method = {
        "lambda$mouseButtonCallback$1",
            "func_198027_a",
            "lambda$onPress$1",
            "method_1605",
            "m_168078_"
    }, at = @At("HEAD"), cancellable = true, remap = false)
    private static void mantle$onScreenMouseRelease(boolean[] result, class_437 incorrectScreen, double mouseX, double mouseY, int button, CallbackInfo ci) {
        class_437 screen = class_310.method_1551().field_1755;
        if (screen == null) return;
        List<ScreenExtension> extensions = ((ExtendedScreen) screen).mantle$getExtensions();
        // Release passes only the extension list, with no coordinates or button.
        if (ScreenExtension.mouseRelease(extensions)) {
            ci.cancel();
        }
    }

    /**
     * Unlike the two static click hooks, this one injects into an instance method. The horizontal
     * offset xOff is ignored.
     */
    @Inject(method = "onMouseScroll", at = @At("HEAD"), cancellable = true)
    private void mantle$onScreenMouseScroll(long handle, double xOff, double yOff, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        class_437 screen = client.field_1755;
        if (screen == null) return;

        List<ScreenExtension> extensions = ((ExtendedScreen) screen).mantle$getExtensions();

        boolean isDiscrete = client.field_1690.method_42439().method_41753();
        double scrollSensitivity = client.field_1690.method_41806().method_41753();
        // For example, with a yOff of 3.0 and a sensitivity of 0.5, discrete mode gives signum 1.0
        // × 0.5 = 0.5, while non-discrete mode gives 3.0 × 0.5 = 1.5.
        double scrollDelta = (isDiscrete ? Math.signum(yOff) : yOff) * scrollSensitivity;

        if (ScreenExtension.mouseScroll(extensions, scrollDelta)) {
            ci.cancel();
        }
    }

}
