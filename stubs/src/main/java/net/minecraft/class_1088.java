// Stand-in for the Minecraft client's ModelLoader (intermediary class_1088); the mod only names it (mixin target, parameter).
package net.minecraft;

public class class_1088 {
}
