/*
 * Wraps the call that the target's render method makes to RealmsNotificationsScreen.render, so
 * that the call is skipped whenever the mod reports the Realms GUI as disabled.
 */
package gg.fenredex.mod.mixin.transformations.client.features;

import gg.fenredex.mod.client.utils.UtilsKt;

import net.minecraft.class_332;
import net.minecraft.class_4399;
import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_442.class)
public class Mixin_CancelRealmsIcons {

    // Cancel Realms Icons Rendering on the Title Screen
    @Redirect(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/realms/gui/screen/RealmsNotificationsScreen;render(Lnet/minecraft/client/gui/DrawContext;IIF)V"))
    private void mantle$cancelRealmsIcons(class_4399 instance, class_332 context, int mouseX, int mouseY, float tickDelta) {
        // An early return skips only this one draw call. The rest of the caller's render runs as
        // usual.
        if (UtilsKt.isRealmsGuiDisabled()) return;
        // Otherwise the call is forwarded to the same instance with the arguments unchanged.
        instance.method_25394(context, mouseX, mouseY, tickDelta);
    }

}
