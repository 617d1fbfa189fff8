// Stand-in for the Minecraft client's GameVersion (intermediary class_6489); only what the mod calls.
package net.minecraft;

public interface class_6489 {
    String getName();
}
