// Stand-in for the Minecraft client's Profiler (intermediary class_3695); the mod only names it as a parameter.
package net.minecraft;

public interface class_3695 {
}
