/*
 * Draws a baked model with a given texture inside three nested matrix-stack levels. The outer
 * level is shifted on Y by a quarter of a vector from the model's GROUND transform. The inner
 * level applies the FIXED display transform and recenters the unit model before quads are emitted.
 * Quads are gathered per face plus the direction-less set, all with the same seed, and drawn
 * untinted with the caller's light. Each push is paired with a pop, so the caller's stack ends as
 * it began.
 */
package gg.fenredex.mod.client.cosmetics

import com.mojang.blaze3d.matrix.MatrixStack
import com.mojang.blaze3d.vertex.IVertexBuilder

import gg.brivodor.universal.UMatrixStack

import java.util.Random

import net.minecraft.client.renderer.IRenderTypeBuffer
import net.minecraft.client.renderer.RenderType
import net.minecraft.client.renderer.model.BakedQuad
import net.minecraft.client.renderer.model.IBakedModel
import net.minecraft.client.renderer.model.ItemCameraTransforms
import net.minecraft.client.renderer.texture.OverlayTexture
import net.minecraft.util.Direction
import net.minecraft.util.ResourceLocation
import net.minecraft.util.math.vector.Vector3f

object CosmeticRenderer {
    fun render(model: IBakedModel, stack: UMatrixStack, vertexConsumerProvider: IRenderTypeBuffer, light: Int, texture: ResourceLocation) {
        stack.push()
        val changeX: Float
        val changeY: Float
        val changeZ: Float
        val isInGui: Boolean = model.func_177556_c()
        val changeYPivot = 0.25
        val wrongLeftHandedYOffset = 0.0f
        // With changeYPivot 0.25 and a Y component of 0.4, the stack moves up by 0.1.
        stack.translate(0.0, wrongLeftHandedYOffset + changeYPivot * getVectorY(model.func_177552_f().func_181688_b(ItemCameraTransforms.TransformType.GROUND).field_178363_d), 0.0)
        // These three components feed only the Z shift applied after the inner levels are popped.
        changeX = getVectorX(model.func_177552_f().field_181699_o.field_178363_d)
        changeY = getVectorY(model.func_177552_f().field_181699_o.field_178363_d)
        changeZ = getVectorZ(model.func_177552_f().field_181699_o.field_178363_d)


        stack.push()

        val mode = ItemCameraTransforms.TransformType.FIXED
        val overlay = OverlayTexture.field_229196_a_


            stack.push()
            // apply the fixed display transformation
            model.func_177552_f().func_181688_b(mode).func_228830_a_(false, stack.toMC())

            // center the model and render it
            stack.translate(-0.5, -0.5, -0.5)
            // The render type is built from the texture argument, so the buffer fetched next draws
            // with that texture.
            val renderLayer = RenderType.func_228644_e_(texture)
            val vertexConsumer = vertexConsumerProvider.getBuffer(renderLayer)
            renderModel(stack, model, light, overlay, vertexConsumer)
            stack.pop()


        stack.pop()
        // For models not drawn in a GUI, the stack shifts on Z by 0.09375 times changeZ; the X and
        // Y factors are zero.
        if (!isInGui) {
            val wrongLeftHandedZOffset = 0.09375
            stack.translate(0.0 * changeX, 0.0 * changeY, wrongLeftHandedZOffset * changeZ)
        }

        stack.pop()
    }

    private fun getVectorY(vector: Vector3f): Float {
        return vector.func_195900_b()
    }

    private fun getVectorX(vector: Vector3f): Float {
        return vector.func_195899_a()
    }

    private fun getVectorZ(vector: Vector3f): Float {
        return vector.func_195902_c()
    }


    private fun renderModel(stack: UMatrixStack, model: IBakedModel, light: Int, overlay: Int, vertexConsumer: IVertexBuilder) {
        val random = Random()
        // Resetting the same seed before each query makes any random choice the model makes come
        // out the same for every face and on every call.
        val seed: Long = 42
        for (direction in Direction.values()) {
            random.setSeed(seed)
            val list = model.func_200117_a(null, direction, random)
            renderQuads(stack, list, vertexConsumer, light, overlay)
        }
        random.setSeed(seed)
        // The null-direction query runs after the six per-face ones, so it also gets a freshly
        // seeded generator.
        val list = model.func_200117_a(null, null, random)
        renderQuads(stack, list, vertexConsumer, light, overlay)
    }

    private fun renderQuads(stack: UMatrixStack, quads: List<BakedQuad>, vertexConsumer: IVertexBuilder, light: Int, overlay: Int) {
        // The top matrix entry is read once and reused for every quad in the list.
        val entry: MatrixStack.Entry = stack.toMC().func_227866_c_()
        for (quad in quads) {
            // -1 has every bit set, so each channel is 255 / 255 = 1.0 and quads are drawn with no
            // tint.
            val colorInt: Int = -1
            val red = (colorInt shr 16 and 255) / 255.0f
            val green = (colorInt shr 8 and 255) / 255.0f
            val blue = (colorInt and 255) / 255.0f
            vertexConsumer.func_227889_a_(entry, quad, red, green, blue, light, overlay)
        }
    }

}
