// Stand-in for the Minecraft client's SpriteDimensions (intermediary class_7771); only what the mod calls.
package net.minecraft;

/** Width and height. */
public record class_7771(int comp_1049, int comp_1050) {
}
