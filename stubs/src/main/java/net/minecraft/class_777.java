// Stand-in for the Minecraft client's BakedQuad (intermediary class_777); only what the mod calls.
package net.minecraft;

/**
 * No vertex data, face or sprite, unlike Minecraft's quad.
 */
public class class_777 {
}
