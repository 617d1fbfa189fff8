/*
 * Draws a player entity inside an Elementa component and lets the user turn it by dragging with
 * the left mouse button. Mouse handlers registered in init update the rotation fields. draw reads
 * those fields to transform a forked matrix stack, and drawEntity renders the player with that
 * stack while its pose is briefly overridden. drawEntity also assigns a FakePlayerCamera through
 * client.method_1561(). A companion flag is raised for the span of each render so other code can
 * query isRenderingPreview().
 */
package gg.fenredex.mod.client.gui.components

import gg.brivodor.elementa.UIComponent
import gg.brivodor.universal.UGraphics
import gg.brivodor.universal.UMatrixStack
import gg.brivodor.universal.UMinecraft
import net.minecraft.class_332
import net.minecraft.class_4184
import net.minecraft.class_490
import net.minecraft.class_746
import org.joml.Quaternionf
import org.joml.Vector3f
import org.lwjgl.opengl.GL11
import kotlin.math.PI
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * player may start null, and draw skips the entity until setPlayer supplies one. isDraggable gates
 * both the click and drag handlers.
 */
class PlayerComponent(private var player: class_746?, private val isDraggable: Boolean) : UIComponent() {
    private var isDragging: Boolean = false

    /**
     * These angles build up across drags. draw passes them to stack.rotate, and drawEntity hands
     * the horizontal and front values to the camera.
     */
    private var rotationVerticalFront = 0.0f
    private var rotationVerticalSide = 0.0f
    private var rotationHorizontal = 0.0f

    /**
     * This is the last pointer position in component-relative coordinates. Each drag step measures
     * its delta from here and then overwrites it.
     */
    private var lastX = 0.0f
    private var lastY = 0.0f

    init {
        onMouseClick { event ->
            if (!isDraggable || event.mouseButton != 0) return@onMouseClick

            isDragging = true
            lastX = event.relativeX
            lastY = event.relativeY
        }
        .onMouseRelease {
            isDragging = false
            // The -1 values are never read as a start point, because a drag needs isDragging, and
            // the click that sets it also resets both.
            lastX = -1f
            lastY = -1f
        }
        .onMouseDrag { mouseX, mouseY, _ ->
            if (!isDraggable || !isDragging) return@onMouseDrag

            // Movement is divided by 1.5, so a 30-pixel horizontal move adds 20 to
            // rotationHorizontal.
            val deltaX = (mouseX - lastX) / 1.5f
            val deltaY = (mouseY - lastY) / 1.5f

            rotationHorizontal += deltaX
            // Only the per-event delta is clamped, and the total stays unbounded. For example, a
            // 60-pixel move gives 40, which is clamped to 30, so rotationVerticalFront drops by
            // 30.
            rotationVerticalFront += -deltaY.coerceIn(-30f, 30f)

            lastX = mouseX
            lastY = mouseY
        }
    }

    override fun draw(originalStack: UMatrixStack) {
        beforeDraw(originalStack)
        if (player != null) {
            var width = this.width
            var height = this.height

            // This removes 5% of each dimension as padding, and the top is moved up by half the
            // height padding.
            val widthPadding = width * 0.05f
            val heightPadding = height * 0.05f

            width -= widthPadding
            height -= heightPadding

            val x = getLeft()
            val y = getTop() - heightPadding / 2

            // The figure's height is capped at twice the padded width. For example, a padded
            // 100x300 area gives boundingHeight 200 and scale 105.
            val boundingHeight = min(width * 2, height)
            val scale = boundingHeight * 0.525

            // A fork keeps the transforms below off originalStack, which super.draw still uses.
            val stack = originalStack.fork()
            // The vertical offsets of -height/4 and +height/4 cancel, which leaves the pivot at
            // the component centre at depth 450.
            stack.translate(0.0, -this.height / 4.0, 0.0)
            stack.translate(0.0f, 0.0f, 500.0f)
            stack.translate((x + this.width / 2), (y + this.height / 2), 0.0f)
            stack.translate(0.0f, this.height / 4, -50.0f)

            stack.rotate(rotationVerticalFront, 1.0f, 0.0f, 0.0f)
            stack.rotate(rotationVerticalSide, 0.0f, 0.0f, 1.0f)
            stack.rotate(rotationHorizontal, 0.0f, 1.0f, 0.0f)

            // These run after the rotations, so they move along the rotated axes.
            stack.translate(0.0f, this.height / 2, -50.0f)
            stack.translate(0.0, -((height - boundingHeight) / 2.0), 0.0)

            drawEntity(stack, player!!, scale)
        }
        super.draw(originalStack)
    }

    fun setPlayer(player: class_746) {
        this.player = player
    }

    private fun drawEntity(stack: UMatrixStack, player: class_746, scale: Double) {
        // The flag stays true until the end of this method.
        isRenderingPreview = true

        val client = UMinecraft.getMinecraft()
        // A new camera is built on each draw from the current angles, and the old value is not
        // restored.
        client.method_1561().field_4686 = FakePlayerCamera(player, rotationHorizontal, rotationVerticalFront)

        UGraphics.directColor3f(1f, 1f, 1f)
        UGraphics.enableDepth()

        stack.runWithGlobalState {
            // Temporarily face the player forward for the preview, then restore the real pose
            val originalPitch = player.method_36455()
            val originalYaw = player.method_36454()
            val originalHeadYaw = player.field_6241
            val originalPrevHeadYaw = player.field_6259
            val originalBodyYaw = player.field_6283

            // Saving the pose above must come before these writes, or the restore below would put
            // back 180.
            player.method_36457(0.0f)
            player.method_36456(180.0f)
            player.field_6241 = 180.0f
            player.field_6259 = 180.0f
            player.field_6283 = 180.0f

            val ctx = class_332(client, client.method_22940().method_23000())
            // This is π radians about Z. The scale is rounded to an Int, so 105.0 becomes 105.
            val rotation = Quaternionf().rotateZ(PI.toFloat())
            class_490.method_48472(ctx, 0f, 0f, scale.roundToInt(), Vector3f(), rotation, Quaternionf(), player)

            player.method_36457(originalPitch)
            player.method_36456(originalYaw)
            player.field_6241 = originalHeadYaw
            player.field_6259 = originalPrevHeadYaw
            player.field_6283 = originalBodyYaw
        }

        // These calls run after the global-state block, resetting the colour to opaque white and
        // undoing enableDepth.
        UGraphics.depthFunc(GL11.GL_LEQUAL)
        UGraphics.color4f(1f, 1f, 1f, 1f)
        UGraphics.disableDepth()

        isRenderingPreview = false
    }

    // Camera placed at the player and rotated to match the preview's horizontal rotation
    private class FakePlayerCamera(player: class_746, rotationHorizontal: Float, rotationVerticalFront: Float) : class_4184() {
        init {
            this.method_19321(
                player.method_37908(),
                player,
                true,
                true,
                0f
            )
            this.method_19325(rotationHorizontal, rotationVerticalFront * 0)
            this.method_19324(5.0, 0.0, 0.0)
        }
    }

    companion object {
        /**
         * This flag is shared by every PlayerComponent instance.
         */
        private var isRenderingPreview: Boolean = false
        fun isRenderingPreview(): Boolean = isRenderingPreview
    }
}
