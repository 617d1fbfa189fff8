// Stand-in for the Minecraft client's ChatHud (intermediary class_338); only what the mod calls.
package net.minecraft;

/**
 * Messages are dropped here, unlike Minecraft's ChatHud, which keeps and shows them.
 */
public class class_338 {
    /** Adds a message. */
    public void method_1812(class_2561 message) {
        // the stand-in shows no chat
    }
}
