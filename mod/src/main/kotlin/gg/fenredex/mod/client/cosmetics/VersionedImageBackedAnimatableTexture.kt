/*
 * An AnimatableTexture backed by an image from a supplier, fetched once at construction and again
 * whenever the image's native pointer turns out to be zero. A reload fetches the image, sets up
 * the animation and uploads, either on the render thread or queued for it. Ticking is passed to
 * doTick.
 */
package gg.fenredex.mod.client.cosmetics

import com.mojang.blaze3d.systems.RenderSystem

import gg.fenredex.mod.mixin.client.features.Mixin_GetImagePointer

import java.util.function.Supplier

import net.minecraft.class_1011
import net.minecraft.class_1061
import net.minecraft.class_3300

class VersionedImageBackedAnimatableTexture(
    val imageSupplier: Supplier<class_1011>,
    aspectRatio: Int
) :
    AnimatableTexture(aspectRatio), class_1061 {

    /**
     * Animation setup is skipped when the supplier returns null, and method_4625 then returns
     * early.
     */
    init {
        this.image = this.imageSupplier.get()
        if (this.image != null) {
            this.setupAnimatedTexture()
        }
    }

    override fun method_4625(resourceManager: class_3300) {
        val currentImage = this.image ?: return
        // A zero pointer means the native image was freed, so it has to be fetched again
        when ((currentImage as Mixin_GetImagePointer).pointer) {
            0L -> {
                when (RenderSystem.isOnRenderThread()) {
                    true -> reload()
                    else -> RenderSystem.recordRenderCall(this::reload)
                }
            }

            else -> upload()
        }
    }

    override fun method_4622() {
        doTick()
    }

    private fun reload() {
        image = imageSupplier.get()
        setupAnimatedTexture()
        upload()
    }
}
