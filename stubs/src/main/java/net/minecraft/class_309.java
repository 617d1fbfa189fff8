// Stand-in for the Minecraft client's Keyboard (intermediary class_309); the mod only names it (mixin target, parameter).
package net.minecraft;

public class class_309 {
}
