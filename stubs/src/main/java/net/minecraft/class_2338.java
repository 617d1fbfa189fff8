// Stand-in for the Minecraft client's BlockPos (intermediary class_2338); only what the mod calls.
package net.minecraft;

/** Block position: x, y, z. */
public record class_2338(int x, int y, int z) {
}
