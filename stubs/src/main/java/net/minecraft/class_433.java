// Stand-in for the Minecraft client's GameMenuScreen (intermediary class_433); only what the mod calls.
package net.minecraft;

public class class_433 extends class_437 {
    public class_433(boolean showMenu) {
        super(class_2561.method_30163(showMenu ? "Game Menu" : "Paused"));
    }
}
