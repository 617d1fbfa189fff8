// Stand-in for the Minecraft client's BlockView (intermediary class_1922); only what the mod calls.
package net.minecraft;

public interface class_1922 {
}
