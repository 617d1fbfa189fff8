/*
 * Implements Platform for this game version by delegating each call to the object returned by
 * Minecraft.func_71410_x(). It reports the fixed version number 11202, reads and replaces the
 * current screen, turns on the framebuffer stencil, and asks whether the caller is on the game's
 * thread.
 */
package gg.brivodor.elementa.impl;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.shader.Framebuffer;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public class PlatformImpl implements Platform {
    @Override
    public int getMcVersion() {
        return 11202;
    }

    @Nullable
    @Override
    public Object getCurrentScreen() {
        return Minecraft.func_71410_x().field_71462_r;
    }

    @Override
    public void setCurrentScreen(@Nullable Object screen) {
        // The cast throws ClassCastException for an argument that is not a GuiScreen, while null
        // passes through the cast unchanged.
        Minecraft.func_71410_x().func_147108_a((GuiScreen) screen);
    }

    @Override
    public void enableStencil() {
        Framebuffer framebuffer = Minecraft.func_71410_x().func_147110_a();
        // Enables the stencil only when it is off, so repeated calls do no further work.
        if (!framebuffer.isStencilEnabled()) {
            framebuffer.enableStencil();
        }
    }

    @Override
    public boolean isCallingFromMinecraftThread() {
        return Minecraft.func_71410_x().func_152345_ab();
    }
}
