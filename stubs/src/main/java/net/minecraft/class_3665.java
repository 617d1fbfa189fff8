// Stand-in for the Minecraft client's ModelBakeSettings (intermediary class_3665); only what the mod calls.
package net.minecraft;

public interface class_3665 {
}
