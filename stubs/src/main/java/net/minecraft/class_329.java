// Stand-in for the Minecraft client's InGameHud (intermediary class_329); only what the mod calls.
package net.minecraft;

public class class_329 {
    private final class_338 chatHud = new class_338();

    /** Chat hud. */
    public class_338 method_1743() {
        return chatHud;
    }
}
