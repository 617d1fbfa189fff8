// Stand-in for the Minecraft client's BlockHitResult (intermediary class_3965); the mod only receives it.
package net.minecraft;

public class class_3965 {
}
