/*
 * Draws each model cosmetic a player owns on top of the player model, attached to a chosen limb.
 * The layer callback wraps the vanilla MatrixStack and hands off to render. render looks up the
 * player's cosmetics, bakes each one through CosmeticBakery, positions it relative to its limb and
 * passes it to CosmeticRenderer.
 */
package gg.fenredex.mod.client.cosmetics

import com.mojang.blaze3d.matrix.MatrixStack
import gg.brivodor.universal.UMatrixStack
import gg.fenredex.mod.client.user.UserCacheManager
import gg.fenredex.mod.client.utils.getModelPart
import gg.fenredex.mod.client.utils.quatMul
import net.minecraft.client.renderer.IRenderTypeBuffer
import net.minecraft.client.renderer.entity.IEntityRenderer
import net.minecraft.client.renderer.entity.layers.LayerRenderer
import net.minecraft.client.renderer.entity.model.PlayerModel
import net.minecraft.entity.LivingEntity
import net.minecraft.entity.player.PlayerEntity
import net.minecraft.util.math.vector.Quaternion
import net.minecraft.util.math.vector.Vector3f

class CosmeticLayer<T : LivingEntity> : LayerRenderer<T, PlayerModel<T>> {

    constructor(ctx: IEntityRenderer<T, PlayerModel<T>>?) : super(ctx)

    override fun func_225628_a_(stack: MatrixStack, queue: IRenderTypeBuffer, light: Int, player: T, limbAngle: Float, limbDistance: Float, tickDelta: Float, animationProgress: Float, headYaw: Float, headPitch: Float) {
        render(queue, light, UMatrixStack(stack), player, limbAngle, limbDistance, tickDelta, animationProgress, headYaw, headPitch)
    }

    fun render(queue: IRenderTypeBuffer, light: Int, matrixStack: UMatrixStack, player: T, limbAngle: Float, limbDistance: Float, tickDelta: Float, animationProgress: Float, headYaw: Float, headPitch: Float) {
        if (player.func_82150_aj()) {
            return
        }

        val entity = player as? PlayerEntity ?: return
        val id = entity.func_146103_bH().id

        // A null result means this player's cosmetics are not cached yet, so a cache attempt is
        // requested and nothing is drawn on this call.
        val cosmetics = CosmeticRegistry.getCosmeticsFor(id)
        if (cosmetics == null) {
            UserCacheManager.attemptCacheFor(entity.func_146103_bH().id)
            return
        }

        // Only ModelEntity entries are drawn. An entry missing a model, a baked model or a texture
        // is skipped on its own without stopping the rest.
        for (cosmetic in cosmetics.values.filter { it.entry is ModelEntity }) {
            val model = cosmetic.model

            if (model == null) {
                continue
            }

            val entry = cosmetic.entry as ModelEntity
            val baked = CosmeticBakery.bake(cosmetic, model) ?: continue
            val texture = CosmeticRegistry.createTexture(cosmetic) ?: continue
            @Suppress("UNCHECKED_CAST")
            val renderer = func_215332_c() as PlayerModel<PlayerEntity>
            val limb = renderer.getModelPart(entry.attachment)

            matrixStack.push()

            val scale = 1f

            val vanillaStack = matrixStack.toMC()
            limb.func_228307_a_(vanillaStack)
            val limbStack = UMatrixStack(vanillaStack)

            // Flips Y and Z, then turns by π radians about +Y. The -0.75 shift and both offsets
            // below come after this, so they are measured in the flipped, turned frame rather than
            // on the limb's own axes.
            limbStack.scale(scale, -scale, -scale)

            limbStack.quatMul(Quaternion(vectorPositiveY, Math.PI.toFloat(), false))

            limbStack.translate(0f, -0.75f, 0f)
            // The attachment offset is the same for every entry on that attachment, and the
            // entry's own offset is added after it.
            limbStack.translate(entry.attachment.offset.x, entry.attachment.offset.y, entry.attachment.offset.z)
            limbStack.translate(entry.offset.x, entry.offset.y, entry.offset.z)

            CosmeticRenderer.render(baked, limbStack, queue, light, texture)

            limbStack.pop()
        }
    }

    companion object {
        private val vectorPositiveY: Vector3f = Vector3f.field_229181_d_
    }

}
