// Stand-in for the Minecraft client's ClientPlayerInteractionManager (intermediary class_636); the mod only names it (mixin target, parameter).
package net.minecraft;

public class class_636 {
}
