// Stand-in for the UI library's image component (gg.brivodor.elementa.components.UIImage).
package gg.brivodor.elementa.components

import gg.brivodor.elementa.UIComponent
import gg.brivodor.universal.UGraphics
import gg.brivodor.universal.UMatrixStack
import net.minecraft.class_1043
import java.awt.image.BufferedImage
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO

/**
 * An image; its texture is made from it on the first draw. [image] is null when the resource could not be read.
 */
open class UIImage(val image: BufferedImage?) : UIComponent() {
    var texture: class_1043? = null
        private set

    override fun draw(matrixStack: UMatrixStack) {
        beforeDraw(matrixStack)
        if (texture == null && image != null) texture = UGraphics.getTexture(image)
        super.draw(matrixStack)
    }

    companion object {
        private val cache = ConcurrentHashMap<String, BufferedImage>()

        /** An image of the classpath resource at [path], read once per path. */
        @JvmStatic
        fun ofResourceCached(path: String): UIImage {
            val image = cache[path] ?: UIImage::class.java.getResourceAsStream(path)?.use { ImageIO.read(it) }
            if (image != null) cache[path] = image
            return UIImage(image)
        }
    }
}
