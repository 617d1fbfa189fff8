// Stand-in for the Minecraft client's BakedModelManager (intermediary class_1092); the mod only names it (mixin target, parameter).
package net.minecraft;

public class class_1092 {
}
