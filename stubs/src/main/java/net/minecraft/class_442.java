// Stand-in for the Minecraft client's TitleScreen (intermediary class_442); only what the mod calls.
package net.minecraft;

public class class_442 extends class_437 {
    public class_442() {
        super(class_2561.method_30163("TitleScreen"));
    }
}
