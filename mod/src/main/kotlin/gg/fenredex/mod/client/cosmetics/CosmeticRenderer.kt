/*
 * Draws a baked model with a given texture into a vertex consumer provider, using a UMatrixStack.
 * render raises the model by part of one transform's Y, applies the field_4319 transform and
 * centres the model on the origin. renderModel then gathers the quads for each direction and hands
 * them to renderQuads, which emits them in white. Every push in render is matched by a pop, so the
 * caller's stack comes back unchanged.
 */
package gg.fenredex.mod.client.cosmetics

import gg.brivodor.universal.UMatrixStack

import net.minecraft.class_1087
import net.minecraft.class_1921
import net.minecraft.class_2350
import net.minecraft.class_2960
import net.minecraft.class_4588
import net.minecraft.class_4597
import net.minecraft.class_4608
import net.minecraft.class_5819
import net.minecraft.class_777
import net.minecraft.class_811

import org.joml.Vector3f

object CosmeticRenderer {
    fun render(
        model: class_1087,
        stack: UMatrixStack,
        vertexConsumerProvider: class_4597,
        light: Int,
        texture: class_2960
    ) {
        stack.push()
        val isInGui = model.method_4712()
        val transformStrength = 0.25
        val yOffset = 0.0f

        val transformations = model.method_4709()
        val transformY: Vector3f = transformations.method_3503(class_811.field_4318).field_4285
        val transform = transformY.getVectorY()
        // Moves up by a quarter of the field_4318 transform's Y, so a Y of 0.4 moves 0.1; yOffset
        // is 0 and adds nothing.
        stack.translate(0.0, (yOffset + transformStrength * transform), 0.0)
        // All three reads take the same field_4303 vector; x, y and z feed only the translation
        // after drawing.
        val scaleX: Vector3f = transformations.field_4303.field_4285
        val x = scaleX.getVectorX()
        val scaleY: Vector3f = transformations.field_4303.field_4285
        val y = scaleY.getVectorY()
        val scaleZ: Vector3f = transformations.field_4303.field_4285
        val z = scaleZ.getVectorZ()
        stack.push()
        val transformType = class_811.field_4319
        val overlayType = class_4608.field_21444

        stack.push()
        // Applied to the innermost pushed matrix, so the first pop below discards it.
        model.method_4709()
            .method_3503(transformType)
            .method_23075(false, stack.toMC())
        // Added after the transform, so vertices are shifted by half a unit first; the transform
        // then acts on a 0..1 model centred on the origin.
        stack.translate(-0.5, -0.5, -0.5)
        val renderLayer = class_1921.method_23580(texture)

        val vertexConsumer = vertexConsumerProvider.getBuffer(renderLayer)
        renderModel(stack, model, light, overlayType, vertexConsumer)
        stack.pop()
        stack.pop()

        if (!isInGui) {
            stack.translate(0.0 * x, 0.0 * y, 0.09375 * z)
        }
        stack.pop()
    }

    private fun Vector3f.getVectorY(): Float = y

    private fun Vector3f.getVectorX(): Float = x

    private fun Vector3f.getVectorZ(): Float = z

    private fun renderModel(
        stack: UMatrixStack,
        model: class_1087,
        light: Int,
        overlayType: Int,
        vertexConsumer: class_4588
    ) {
        val random = class_5819.method_43047()
        val seed = 42L
        // The random is reseeded with the same seed before each query. Every direction and the
        // null-direction query below therefore see the same random sequence, and the quads
        // returned stay the same from one call to the next.
        for (direction in class_2350.values()) {
            random.method_43052(seed)
            val list: List<class_777> = model.method_4707(null, direction, random)
            renderQuads(stack, list, vertexConsumer, light, overlayType)
        }
        random.method_43052(seed)
        val list: List<class_777> = model.method_4707(null, null, random)
        renderQuads(stack, list, vertexConsumer, light, overlayType)
    }

    private fun renderQuads(
        stack: UMatrixStack,
        quads: List<class_777>,
        vertexConsumer: class_4588,
        light: Int,
        overlayType: Int
    ) {
        // The pose entry is read once per list, since the stack is not changed while the quads are
        // written.
        val entry = stack.toMC().method_23760()
        for (quad in quads) {
            // -1 is opaque white, so the quads are drawn untinted
            var color = -1
            // Unpacks the red, green and blue bytes to 0..1; with color = -1 each is 255 / 255 = 1.0.
            val red = (color shr 16 and 0xff) / 255.0f
            val green = (color shr 8 and 0xff) / 255.0f
            val blue = (color and 0xff) / 255.0f
            vertexConsumer.method_22919(entry, quad, red, green, blue, light, overlayType)
        }
    }
}
