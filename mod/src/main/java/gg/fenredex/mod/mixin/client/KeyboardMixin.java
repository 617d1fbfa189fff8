/*
 * Turns each key callback for the game window into a KeyboardInputEvent, running at the head of
 * onKey so the event is posted before the game handles the key. The GLFW modifier bitmask and
 * action code are decoded into KeyboardModifiers and KeyboardAction.
 */
package gg.fenredex.mod.mixin.client;

import gg.fenredex.mod.client.Mantle;
import gg.fenredex.mod.client.events.KeyboardAction;
import gg.fenredex.mod.client.events.KeyboardInputEvent;
import gg.fenredex.mod.client.events.KeyboardModifiers;

import net.minecraft.class_309;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_309.class)
public class KeyboardMixin {
    @Shadow @Final private class_310 field_1678;

    @Inject(method = "onKey", at = @At("HEAD"))
    private void mantle$onKey(long handle, int key, int scancode, int action, int mods, CallbackInfo ci) {
        if (handle != this.field_1678.method_22683().method_4490()) {
            // Only handle input for the game window
            return;
        }
        // The bits follow GLFW's modifier flags: 1 is shift, 2 is control and 4 is alt, so mods 3
        // gives shift and ctrl true and alt false.
        boolean shift = (mods & 1) != 0;
        boolean ctrl = (mods & 2) != 0;
        boolean alt = (mods & 4) != 0;
        // 1 = press, 0 = release, anything else = repeat
        KeyboardAction keyboardAction = action == 1 ? KeyboardAction.PRESS : action == 0 ? KeyboardAction.RELEASE : KeyboardAction.REPEAT;
        KeyboardModifiers keyboardModifiers = new KeyboardModifiers(shift, ctrl, alt);
        Mantle.getEventBus().post(new KeyboardInputEvent(key, keyboardAction, keyboardModifiers));
    }
}
