// Stand-in for the Minecraft client's ResourceMetadataReader (intermediary class_3270); only what the mod calls.
package net.minecraft;

public interface class_3270<T> {
    /** Key of the metadata section. */
    String method_14420();
}
