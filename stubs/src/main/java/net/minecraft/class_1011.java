// Stand-in for the Minecraft client's NativeImage (intermediary class_1011); pixels held in an int array.
package net.minecraft;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicLong;

public class class_1011 implements AutoCloseable {
    private static final AtomicLong NEXT_POINTER = new AtomicLong(0x1000);

    private final int width;
    private final int height;
    private int[] pixels;
    /** Address of the pixel data (0 once closed); the accessor mixins read it. */
    private long pointer;

    public class_1011(int width, int height, boolean useStb) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
        // No native memory is allocated and useStb is ignored; Minecraft's NativeImage allocates
        // off-heap pixel memory.
        this.pointer = NEXT_POINTER.getAndAdd((long) width * height * 4L);
    }

    /** Reads a PNG image. */
    public static class_1011 method_4309(InputStream stream) throws IOException {
        BufferedImage read = ImageIO.read(stream);
        if (read == null) {
            throw new IOException("Not a readable image");
        }
        class_1011 image = new class_1011(read.getWidth(), read.getHeight(), true);
        for (int y = 0; y < read.getHeight(); y++) {
            for (int x = 0; x < read.getWidth(); x++) {
                int argb = read.getRGB(x, y);
                int abgr = (argb & 0xFF00FF00) | ((argb & 0xFF) << 16) | ((argb >> 16) & 0xFF);
                image.method_4305(x, y, abgr);
            }
        }
        return image;
    }

    /** Width. */
    public int method_4307() {
        return width;
    }

    /** Height. */
    public int method_4323() {
        return height;
    }

    /** Colour (ABGR) at a pixel. */
    public int method_4315(int x, int y) {
        checkOpen();
        // An x past the width wraps to the next row; Minecraft's NativeImage throws
        // IllegalArgumentException instead.
        return pixels[y * width + x];
    }

    /** Sets the colour (ABGR) at a pixel. */
    public void method_4305(int x, int y, int color) {
        checkOpen();
        pixels[y * width + x] = color;
    }

    /** Uploads the image to the bound texture at a mip level and offset; closes it after when asked. */
    public void method_4301(int level, int offsetX, int offsetY, boolean close) {
        // No pixels reach GL in this stub; Minecraft's NativeImage uploads them.
        checkOpen();
        if (close) {
            close();
        }
    }

    private void checkOpen() {
        if (pixels == null) {
            throw new IllegalStateException("Image is not allocated.");
        }
    }

    @Override
    public void close() {
        pixels = null;
        pointer = 0L;
    }
}
