// Stand-in for the Minecraft client's FeatureRendererContext (intermediary class_3883); only what the mod calls.
package net.minecraft;

public interface class_3883<T extends class_1297, M extends class_583<T>> {
    /** Model. */
    M method_4038();
}
