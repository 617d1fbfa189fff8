/*
 * Attaches a list of ScreenExtension objects to each screen instance and forwards that screen's
 * lifecycle and input calls to the list. The list is built once, by the field initializer, and is
 * exposed through ExtendedScreen for the mouse-input mixin. Init resizes and then initializes the
 * extensions, resize resizes them, removal closes them, and render draws them after the screen has
 * drawn. Key presses and typed characters reach the extensions without changing the screen's own
 * handling.
 */
package gg.fenredex.mod.mixin.transformations.client.features;

import gg.brivodor.universal.UMatrixStack;
import gg.fenredex.mod.client.gui.extensions.ScreenExtension;
import gg.fenredex.mod.client.utils.ExtendedScreen;

import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_362;
import net.minecraft.class_437;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_437.class, priority = 1001)
public abstract class Mixin_ScreenExtensions extends class_362 implements ExtendedScreen {

    @Unique
    private final List<ScreenExtension> mantle$extensions = ScreenExtension.get((class_437) (Object) this);

    @Inject(method = "init(Lnet/minecraft/client/MinecraftClient;II)V", at = @At("HEAD"))
    private void mantle$onInit(CallbackInfo ci) {
        // Every init calls resize before initialize.
        ScreenExtension.resize(mantle$extensions);
        ScreenExtension.initialize(mantle$extensions);
    }

    @Inject(method = "resize", at = @At("HEAD"))
    private void mantle$onResize(class_310 client, int width, int height, CallbackInfo ci) {
        ScreenExtension.resize(mantle$extensions);
    }

    @Inject(method = "removed", at = @At("HEAD"))
    private void mantle$onRemoved(CallbackInfo ci) {
        ScreenExtension.close(mantle$extensions);
    }

    /**
     * At TAIL, extensions draw after all of the screen's own drawing.
     */
    @Inject(method = "render", at = @At("TAIL"))
    private void mantle$onRender(class_332 context, int mouseX, int mouseY, float tickDelta, CallbackInfo ci) {
        // The stack wraps the draw context's matrices, so transforms already applied there carry
        // over to the extensions.
        final UMatrixStack stack = new UMatrixStack(context.method_51448());
        ScreenExtension.render(mantle$extensions, stack, mouseX, mouseY, tickDelta);
    }

    @Inject(method = "keyPressed", at = @At("HEAD"))
    private void mantle$onKeyPressed(int keyCode, int scanCode, int modifierCode, CallbackInfoReturnable<Boolean> cir) {
        // Key presses pass the char 0, while typed characters pass the key code -1, so the two
        // kinds of input can be told apart.
        ScreenExtension.keyPress(mantle$extensions, keyCode, (char) 0);
    }

    @Override
    public boolean method_25400(char typedChar, int modifiers) {
        ScreenExtension.keyPress(mantle$extensions, -1, typedChar);
        // The superclass still receives every typed character and its result is returned, so
        // extensions cannot consume it.
        return super.method_25400(typedChar, modifiers);
    }


    @Override
    @Unique
    public @Nullable List<ScreenExtension> mantle$getExtensions() {
        return mantle$extensions;
    }

}
