// Stand-in for the Minecraft client's ResourceManager (intermediary class_3300); the mod only passes it along.
package net.minecraft;

public interface class_3300 {
}
