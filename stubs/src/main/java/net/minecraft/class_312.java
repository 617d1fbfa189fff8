// Stand-in for the Minecraft client's Mouse (intermediary class_312); the mod only names it (mixin target, parameter).
package net.minecraft;

public class class_312 {
}
