// Stand-in for the Fabric API's ScreenMouseEvents: per-screen mouse events; only what the mod calls.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_437;

import java.util.Map;
import java.util.WeakHashMap;

public final class ScreenMouseEvents {
    private static final Map<class_437, Event<AfterMouseClick>> afterClick = new WeakHashMap<>();
    private static final Map<class_437, Event<AfterMouseRelease>> afterRelease = new WeakHashMap<>();

    private ScreenMouseEvents() {
    }

    /** Event fired after a screen handled a mouse click. */
    public static synchronized Event<AfterMouseClick> afterMouseClick(class_437 screen) {
        // A null screen gets its own event here, whereas Fabric's method rejects a null screen.
        return afterClick.computeIfAbsent(screen, s -> EventFactory.createArrayBacked(AfterMouseClick.class, listeners -> (sc, x, y, button) -> {
            for (AfterMouseClick listener : listeners) {
                listener.afterMouseClick(sc, x, y, button);
            }
        }));
    }

    /** Event fired after a screen handled a mouse release. */
    public static synchronized Event<AfterMouseRelease> afterMouseRelease(class_437 screen) {
        return afterRelease.computeIfAbsent(screen, s -> EventFactory.createArrayBacked(AfterMouseRelease.class, listeners -> (sc, x, y, button) -> {
            for (AfterMouseRelease listener : listeners) {
                listener.afterMouseRelease(sc, x, y, button);
            }
        }));
    }

    @FunctionalInterface
    public interface AfterMouseClick {
        void afterMouseClick(class_437 screen, double mouseX, double mouseY, int button);
    }

    @FunctionalInterface
    public interface AfterMouseRelease {
        void afterMouseRelease(class_437 screen, double mouseX, double mouseY, int button);
    }
}
