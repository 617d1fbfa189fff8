/*
 * Draws model-based cosmetics on players as an extra layer of the player model. method_4199
 * forwards only player entities to render, which returns early when method_5767 is true. When the
 * registry has no cosmetics for the profile id, render asks the user cache to fetch them and draws
 * nothing that frame. Each model cosmetic is baked (cached by CosmeticBakery), given its texture,
 * and attached to a part of the player model. A fixed flip, half-turn and chain of offsets
 * positions it before CosmeticRenderer draws it.
 */
package gg.fenredex.mod.client.cosmetics

import gg.brivodor.universal.UMatrixStack
import gg.fenredex.mod.client.user.UserCacheManager
import gg.fenredex.mod.client.utils.GameProfileWrapper
import gg.fenredex.mod.client.utils.getModelPart
import gg.fenredex.mod.client.utils.quatMul

import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_3883
import net.minecraft.class_3887
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_591

import org.joml.Quaternionf
import org.joml.Vector3f

/**
 * T may be any class_1309, but only class_1657 entities are drawn.
 */
class CosmeticLayer<T : class_1309>(ctx: class_3883<T, class_591<T>>?) : class_3887<T, class_591<T>>(ctx) {
    override fun method_4199(
        stack: class_4587,
        vertexConsumerProvider: class_4597,
        light: Int,
        entity: T,
        limbAngle: Float,
        limbDistance: Float,
        tickDelta: Float,
        animationProgress: Float,
        headYaw: Float,
        headPitch: Float
    ) {
        if (entity is class_1657) {
            this.render(vertexConsumerProvider, light, UMatrixStack(stack), entity)
        }
    }

    fun render(
        vertexConsumerProvider: class_4597,
        light: Int,
        stack: UMatrixStack,
        player: class_1657
    ) {
        if (player.method_5767()) {
            return
        }

        val cosmetics = CosmeticRegistry.getCosmeticsFor(player.method_7334().id)
        if (cosmetics == null) {
            // Drawing resumes on a later frame once the registry holds an entry for this id.
            UserCacheManager.attemptCacheFor(GameProfileWrapper(player.method_7334()))
            return
        }

        val models = cosmetics.values
            .filter { it.entry is ModelEntity }

        for (cosmetic in models) {
            // Cosmetics without a parsed model are skipped silently.
            val model = cosmetic.model ?: continue
            val cosmeticModelEntity = cosmetic.entry as ModelEntity

            // Baked Model is required to render the cosmetic, skip if not found
            val bakedModel = CosmeticBakery.bake(cosmetic, model) ?: continue
            val texture = CosmeticRegistry.createTexture(cosmetic) ?: continue

            @Suppress("UNCHECKED_CAST")
            val playerModel = method_17165() as class_591<class_1657>
            val modelPart = playerModel.getModelPart(cosmeticModelEntity.attachment)

            stack.push()

            val size = 1f

            val mcStack = stack.toMC()
            // Applies the attached part's transform, so every following offset is relative to that
            // part.
            modelPart.method_22703(mcStack)
            val transformationStack = UMatrixStack(mcStack)
            // With size 1 this only negates the Y and Z axes.
            transformationStack.scale(size, -size, -size)
            // Half-turn, π radians, about +Y, applied after the axis flip.
            val rotationAroundY = Quaternionf().setAngleAxis(Math.PI.toFloat(), vectorPositiveY.x, vectorPositiveY.y, vectorPositiveY.z)
            transformationStack.quatMul(rotationAroundY)
            transformationStack.translate(0F, -0.75f, 0F)

            // The attachment offset and then the cosmetic's own offset are both applied in the
            // flipped, rotated frame.
            val attachmentOffset = cosmeticModelEntity.attachment.offset
            transformationStack.translate(attachmentOffset.x, attachmentOffset.y, attachmentOffset.z)

            val offset = cosmeticModelEntity.offset
            transformationStack.translate(offset.x, offset.y, offset.z)

            CosmeticRenderer.render(bakedModel, transformationStack, vertexConsumerProvider, light, texture)

            transformationStack.pop()
        }
    }

    companion object {
        /**
         * Shared read-only axis, so no vector is allocated per frame.
         */
        private val vectorPositiveY = Vector3f(0f, 1f, 0f)
    }
}
