// Stand-in for the Minecraft client's EntityModel (intermediary class_583); the mod only names it as a type bound.
package net.minecraft;

public abstract class class_583<T extends class_1297> {
}
