/*
 * Turns raw keyboard callbacks for the game window into KeyboardInputEvents. Each event carries
 * the key code, an action and the shift, ctrl and alt modifier flags. It runs at the start of
 * onKey, before the game handles the key.
 */
package gg.fenredex.mod.mixin.client.events;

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
public class Mixin_KeyboardInputEvent {

    @Shadow @Final private class_310 field_1678;


    @Inject(method = "onKey", at = @At("HEAD"))
    private void mantle$onKey(long handle, int key, int scancode, int action, int mods, CallbackInfo ci) {
        // Callbacks whose window handle differs from the game window's handle are ignored.
        if (handle != this.field_1678.method_22683().method_4490()) {
            return;
        }

        // The bits follow GLFW's modifier flags: mods 3 sets shift and ctrl and leaves alt false.
        boolean shift = (mods & 1) != 0;
        boolean ctrl = (mods & 2) != 0;
        boolean alt = (mods & 4) != 0;

        // GLFW uses 1 for press and 0 for release, and every other action code, such as 2, becomes
        // REPEAT.
        KeyboardAction keyboardAction = (action == 1 ? KeyboardAction.PRESS : action == 0 ? KeyboardAction.RELEASE : KeyboardAction.REPEAT);
        KeyboardModifiers keyboardModifiers = new KeyboardModifiers(shift, ctrl, alt);

        Mantle.getEventBus().post(new KeyboardInputEvent(key, keyboardAction, keyboardModifiers));
    }

}
