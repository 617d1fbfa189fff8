/*
 * Attaches an optional ScreenExtension to each screen and relays the screen's lifecycle and input
 * to it: init calls initialize, removed calls close, and render draws the extension after the
 * screen. Key, character, click, release and scroll input are relayed too. Click and release let
 * the extension consume the input, while key, character and scroll input are only observed, so the
 * screen's own handling still runs.
 */
package gg.fenredex.mod.mixin.transformations.client.features;

import gg.brivodor.universal.UMatrixStack;
import gg.fenredex.mod.client.gui.extensions.ScreenExtension;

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

@Mixin(class_437.class)
public abstract class Mixin_ScreenExtensions extends class_362 {

    /**
     * Looked up once per screen instance at construction; null makes every hook below a
     * pass-through to the normal behaviour.
     */
    @Unique @Nullable private final ScreenExtension mantle$extension = ScreenExtension.get((class_437)(Object) this);

    @Inject(
        method = "init(Lnet/minecraft/client/MinecraftClient;II)V",
        at = @At("HEAD")
    )
    private void mantle$onInit(CallbackInfo ci) {
        if(mantle$extension == null) return;

        mantle$extension.initialize();
    }

    @Inject(method = "removed", at = @At("HEAD"))
    private void mantle$onRemoved(CallbackInfo ci) {
        if(mantle$extension == null) return;

        mantle$extension.close();
    }

    @Inject(method = "render", at = @At("TAIL"))
    private void mantle$onRender(class_332 context, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        if(mantle$extension == null) return;

        // Wraps the draw context's matrix stack so the extension draws under the same transforms;
        // the TAIL injection puts it on top of the screen's content.
        var matrices = new UMatrixStack(context.method_51448());
        mantle$extension.render(matrices, mouseX, mouseY, partialTicks);
    }

    @Inject(method = "keyPressed", at = @At("HEAD"))
    private void mantle$onKeyPressed(int pKeyCode, int pScanCode, int pModifiers, CallbackInfoReturnable<Boolean> cir) {
        if(mantle$extension == null) return;

        // Keys and characters share keyPress: key presses send '\0' as the character, while
        // character input sends 0 as the key code.
        mantle$extension.keyPress(pKeyCode, '\0');
    }

    @Override
    public boolean method_25400(char pCodePoint, int pModifiers) {
        if(mantle$extension == null) return super.method_25400(pCodePoint, pModifiers);

        mantle$extension.keyPress(0, pCodePoint);

        return super.method_25400(pCodePoint, pModifiers);
    }

    @Override
    public boolean method_25402(double pMouseX, double pMouseY, int pButton) {
        if(mantle$extension == null) return super.method_25402(pMouseX, pMouseY, pButton);

        // If the extension reports the click as handled, the superclass handler is skipped and
        // true is returned.
        return mantle$extension.mouseClick(pMouseX, pMouseY, pButton) || super.method_25402(pMouseX, pMouseY, pButton);
    }

    @Override
    public boolean method_25406(double pMouseX, double pMouseY, int pButton) {
        if(mantle$extension == null) return super.method_25406(pMouseX, pMouseY, pButton);

        // Same consuming rule as clicks, but the extension receives no position or button.
        return mantle$extension.mouseRelease() || super.method_25406(pMouseX, pMouseY, pButton);
    }

    @Override
    public boolean method_25401(double pMouseX, double pMouseY, double pDelta, double pDelta2) {
        if(mantle$extension == null) return super.method_25401(pMouseX, pMouseY, pDelta, pDelta2);

        // Only the second scroll amount is forwarded, and the superclass result is returned
        // whatever the extension does.
        mantle$extension.mouseScroll(pDelta2);

        return super.method_25401(pMouseX, pMouseY, pDelta, pDelta2);
    }
}
