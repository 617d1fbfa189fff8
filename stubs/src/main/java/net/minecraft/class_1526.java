// Stand-in for the Minecraft client's PhaseManager (intermediary class_1526); the mod only names it (mixin target, parameter).
package net.minecraft;

public class class_1526 {
}
