// Stand-in for the Minecraft client's UnbakedModel (intermediary class_1100); only what the mod calls.
package net.minecraft;

public interface class_1100 {
}
