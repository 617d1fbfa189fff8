// Stand-in for the Minecraft client's GameRenderer (intermediary class_757); the mod only names it (mixin target, parameter).
package net.minecraft;

/**
 * No members, unlike Minecraft's, which does the game's rendering.
 */
public class class_757 {
}
