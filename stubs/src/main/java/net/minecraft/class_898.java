// Stand-in for the Minecraft client's EntityRenderDispatcher (intermediary class_898); only what the mod calls.
package net.minecraft;

public class class_898 {
    /** Camera entities are drawn from. */
    public class_4184 field_4686;
}
