// Stand-in for the UI library's image component (gg.brivodor.elementa.components.UIImage).
package gg.brivodor.elementa.components

import gg.brivodor.elementa.UIComponent
import gg.brivodor.universal.UMatrixStack
import java.awt.image.BufferedImage
import javax.imageio.ImageIO

/**
 * An image. [image] is null when the resource could not be read.
 */
open class UIImage(val image: BufferedImage?) : UIComponent() {
    override fun draw(matrixStack: UMatrixStack) {
        beforeDraw(matrixStack)
        super.draw(matrixStack)
    }

    companion object {
        /** An image of the classpath resource at [path]. */
        @JvmStatic
        fun ofResourceCached(path: String): UIImage {
            // Reads synchronously without caching; the library caches by path and loads
            // asynchronously.
            val image = UIImage::class.java.getResourceAsStream(path)?.use { ImageIO.read(it) }
            return UIImage(image)
        }
    }
}
