// Stand-in for the Minecraft client's Quaternion of versions before 1.19.3 (intermediary class_1158); only what the mod calls.
package net.minecraft;

public class class_1158 {
}
