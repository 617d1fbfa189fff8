// Stand-in for the Minecraft client's NativeImageBackedTexture (intermediary class_1043); only what the mod calls.
package net.minecraft;

public class class_1043 extends class_1044 {
    private class_1011 image;

    public class_1043(class_1011 image) {
        this.image = image;
    }

    /** The image already lives in memory, so loading has nothing to read: it uploads the image. */
    @Override
    public void method_4625(class_3300 resourceManager) {
        // Minecraft's NativeImageBackedTexture leaves load empty; this stub uploads.
        method_4524();
    }

    /** Uploads the image to the GL texture. */
    public void method_4524() {
        // Only assigns an id; the real method also binds and uploads the image.
        method_4624();
    }

    @Override
    public void close() {
        if (image != null) {
            image.close();
            image = null;
        }
        super.close();
    }
}
