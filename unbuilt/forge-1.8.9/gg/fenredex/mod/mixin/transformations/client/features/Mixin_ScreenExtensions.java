/*
 * Attaches a list of ScreenExtension objects to every GuiScreen and forwards the screen's
 * lifecycle to that list. setWorldAndResolution resizes and then initializes the extensions,
 * onGuiClosed closes them, drawScreen renders them after the screen's own drawing, and keyTyped
 * passes them each key before the screen sees it. The same list is exposed through ExtendedScreen,
 * which the mouse-input mixin reads.
 */
package gg.fenredex.mod.mixin.transformations.client.features;

import gg.brivodor.universal.UMatrixStack;
import gg.fenredex.mod.client.gui.extensions.ScreenExtension;
import gg.fenredex.mod.client.utils.ExtendedScreen;

import java.util.List;

import net.minecraft.client.gui.GuiScreen;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GuiScreen.class, priority = 1001)
public abstract class Mixin_ScreenExtensions implements ExtendedScreen {

    /**
     * The field initializer runs during GuiScreen's constructor, so the list exists before any
     * handler below fires.
     */
    @Unique
    private final List<ScreenExtension> mantle$extensions = ScreenExtension.get((GuiScreen) (Object) this);

    @Inject(method = "setWorldAndResolution", at = @At("HEAD"))
    private void mantle$onInit(CallbackInfo ci) {

        // On every setWorldAndResolution call, resize runs before initialize.
        ScreenExtension.resize(this.mantle$extensions);

        ScreenExtension.initialize(this.mantle$extensions);
    }

    @Inject(method = "onGuiClosed", at = @At("HEAD"))
    private void mantle$onRemoved(CallbackInfo ci) {
        ScreenExtension.close(this.mantle$extensions);
    }

    @Inject(method = "drawScreen", at = @At("TAIL"))
    private void mantle$onRender(int mouseX, int mouseY, float tickDelta, CallbackInfo ci) {
        // A new matrix stack is created for each frame, so no transform carries over between
        // renders.
        UMatrixStack stack = new UMatrixStack();
        ScreenExtension.render(this.mantle$extensions, stack, mouseX, mouseY, tickDelta);
    }

    @Inject(method = "keyTyped", at = @At("HEAD"))
    private void mantle$onKeyPressed(char typedChar, int keyCode, CallbackInfo ci) {
        // The injection is not cancellable, so the screen still handles the key after the
        // extensions see it.
        ScreenExtension.keyPress(this.mantle$extensions, keyCode, typedChar);
    }

    @Unique
    @Nullable
    @Override
    public List<ScreenExtension> mantle$getExtensions() {
        return this.mantle$extensions;
    }
}
