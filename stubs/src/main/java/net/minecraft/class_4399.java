// Stand-in for the Minecraft client's RealmsNotificationsScreen (intermediary class_4399); only what the mod calls.
package net.minecraft;

public class class_4399 extends class_437 {
    public class_4399() {
        super(class_2561.method_30163("RealmsNotificationsScreen"));
    }
}
