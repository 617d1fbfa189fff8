// Stand-in for the Minecraft client (MinecraftClient, intermediary class_310); only what the mod calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.concurrent.Executor;

public class class_310 implements Executor {
    private static final class_310 INSTANCE = new class_310();

    /** Player, world, open screen, options, hud; set directly by the host and by tests. */
    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    public final class_329 field_1705 = new class_329();
    /** Session; its profile is an offline one. */
    public class_320 field_1726 = class_320.method_44716(System.getProperty("mantle.host.username", "Player"));

    private final class_1060 textureManager = new class_1060();
    private final class_1041 window = new class_1041();
    private final class_898 entityRenderDispatcher = new class_898();
    private final class_4599 bufferBuilders = new class_4599();
    private class_642 currentServerEntry;
    private boolean inSingleplayer;
    private boolean windowFocused = true;

    /** The one client instance. */
    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** Runs the task (this stand-in has no separate client thread). */
    @Override
    public void execute(Runnable task) {
        // Runs the task at once on the calling thread, unlike Minecraft, whose client queues tasks
        // sent from other threads to run on its own thread.
        task.run();
    }

    /** Texture manager. */
    public class_1060 method_1531() {
        return textureManager;
    }

    /** Session. */
    public class_320 method_1548() {
        return field_1726;
    }

    /** Game profile of the session. */
    public GameProfile method_53462() {
        return field_1726.method_1677();
    }

    /** Window. */
    public class_1041 method_22683() {
        return window;
    }

    /** Entity render dispatcher. */
    public class_898 method_1561() {
        return entityRenderDispatcher;
    }

    /** Buffer builders. */
    public class_4599 method_22940() {
        return bufferBuilders;
    }

    /** Server entry of the current connection, or null. */
    public class_642 method_1558() {
        return currentServerEntry;
    }

    public void setCurrentServerEntry(class_642 entry) {
        this.currentServerEntry = entry;
    }

    /** Is in single player. */
    public boolean method_1542() {
        return inSingleplayer;
    }

    public void setInSingleplayer(boolean inSingleplayer) {
        this.inSingleplayer = inSingleplayer;
    }

    /** Is the window focused. */
    public boolean method_1569() {
        return windowFocused;
    }

    /** Opens a screen (null closes it): the old one is removed, the new one initialised at the window's size. */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) {
            field_1755.method_25432();
        }
        // A null screen stays null here even with no world, unlike Minecraft, which opens the
        // title screen instead when the world is null.
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
    }
}
