// Stand-in for the Minecraft client's ClientPlayNetworkHandler (intermediary class_634); the mod only names it (mixin target, parameter).
package net.minecraft;

public class class_634 {
}
