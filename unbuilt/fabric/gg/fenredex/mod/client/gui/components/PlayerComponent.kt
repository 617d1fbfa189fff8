/*
 * Draws a 3D preview of a player inside an Elementa component, which can be turned by dragging
 * with the left mouse button when isDraggable is set. The mouse handlers store rotation angles and
 * the last cursor position, and draw reads them. draw sizes the model from the component's bounds,
 * builds a forked matrix stack from those angles, then calls drawEntity. drawEntity raises the
 * shared isRenderingPreview flag, installs a fake camera and temporarily overwrites the player's
 * facing fields, then restores them.
 */
package gg.fenredex.mod.client.gui.components

import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.events.UIClickEvent
import gg.brivodor.universal.UGraphics
import gg.brivodor.universal.UMatrixStack
import gg.brivodor.universal.UMinecraft
import kotlin.math.min
import kotlin.math.roundToInt
import net.minecraft.class_332
import net.minecraft.class_4184
import net.minecraft.class_490
import net.minecraft.class_746
import org.joml.Quaternionf
import org.joml.Vector3f
import org.lwjgl.opengl.GL11

class PlayerComponent(private val player: class_746, private val isDraggable: Boolean) : UIComponent() {
    companion object {
        /**
         * Readable from anywhere but changed only by drawEntity, which holds it true for the
         * length of one render.
         */
        var isRenderingPreview = false
            private set
    }

    private var isDragging = false
    /**
     * Angles in degrees. rotationVerticalSide is only read, so it stays 0.
     */
    private var rotationVerticalFront = 0.0f
    private var rotationVerticalSide = 0.0f
    private var rotationHorizontal = 0.0f

    /**
     * Cursor position at the previous drag step. Release resets it to -1.
     */
    private var lastX = 0f
    private var lastY = 0f

    init {
        this.onMouseClick { it: UIClickEvent ->
            if (!isDraggable) return@onMouseClick
            if (it.mouseButton == 0) {
                isDragging = true
                lastX = it.relativeX
                lastY = it.relativeY
            }
        }.onMouseRelease {
            isDragging = false
            lastX = -1f
            lastY = -1f
        }.onMouseDrag { mouseX, mouseY, button ->
            if (!isDraggable) return@onMouseDrag
            if (isDragging) {
                // Dividing by 1.5 slows rotation: a 30-unit horizontal drag turns the model 20
                // degrees.
                val deltaX = (mouseX - lastX) / 1.5f
                val deltaY = (mouseY - lastY) / 1.5f
                rotationHorizontal += deltaX
                // Minus binds after the call, so each step is clamped to ±30 before negation. The
                // accumulated angle itself has no limit.
                rotationVerticalFront += -deltaY.coerceIn(-30f, 30f)
                lastX = mouseX
                lastY = mouseY
            }
        }
    }

    override fun draw(originalStack: UMatrixStack) {
        beforeDraw(originalStack)

        // Shrinks the usable area by 5% on each axis.
        val elementaPadding = 0.05f

        var width = getWidth()
        var height = getHeight()

        val widthPadding = width * elementaPadding

        val heightPadding = elementaPadding * height

        width -= widthPadding
        height -= heightPadding

        val x = getLeft()
        val y = getTop() - heightPadding / 2

        // For a 100x300 component the padded size is 95x285, min(95, 142.5) gives 190, and scale
        // becomes 99.75.
        val boundingHeight = 2 * min(width, height / 2)
        val scale = 0.525 * boundingHeight

        val stack = originalStack.fork()

        // The two quarter-height shifts cancel, so the rotations pivot about the component's
        // centre at depth 450.
        stack.translate(0.0, -getHeight() / 4.0, 0.0)
        stack.translate(0f, 0f, 500f)
        stack.translate(x + getWidth() / 2, y + getHeight() / 2, 0f)
        stack.translate(0f, getHeight() / 4, -50f)

        stack.rotate(rotationVerticalFront, 1f, 0f, 0f)
        stack.rotate(rotationVerticalSide, 0f, 0f, 1f)
        stack.rotate(rotationHorizontal, 0f, 1f, 0f)

        // Applied after the rotations, so this offset turns with the model. The next shift lifts
        // it by half the padded height that the model's bounds leave unused.
        stack.translate(0f, getHeight() / 2, -50f)
        stack.translate(0.0, -(height - boundingHeight) / 2.0, 0.0)

        drawEntity(stack, scale)

        // Children draw with the untouched original stack.
        super.draw(originalStack)
    }

    private class FakePlayerCamera(player: class_746, rotationHorizontal: Float, rotationVerticalFront: Float) : class_4184() {
        init {
            method_19321(player.method_37908(), player, true, true, 0f)
            // Multiplying by zero keeps the camera's vertical angle at 0 whatever the drag.
            method_19325(rotationHorizontal, rotationVerticalFront * 0)
            method_19324(5.0, 0.0, 0.0)
        }
    }

    private fun drawEntity(stack: UMatrixStack, scale: Double) {
        isRenderingPreview = true
        val mc = UMinecraft.getMinecraft()
        // Point the entity renderer's camera at the previewed player
        mc.method_1561().field_4686 = FakePlayerCamera(player, rotationHorizontal, rotationVerticalFront)
        UGraphics.directColor3f(1f, 1f, 1f)
        UGraphics.enableDepth()
        // The facing values are saved so the player keeps its real orientation once the preview
        // finishes.
        stack.runWithGlobalState {
            val originalPitch = player.method_36455()
            val originalYaw = player.method_36454()
            val originalHeadYaw = player.field_6241
            val originalPrevHeadYaw = player.field_6259
            val originalBodyYaw = player.field_6283

            // Face the player straight towards the viewer while rendering
            player.method_36457(0f)
            player.method_36456(180f)
            player.field_6241 = 180f
            player.field_6259 = 180f
            player.field_6283 = 180f

            // A half turn about Z.
            val rotation = Quaternionf().rotateZ(3.1415927f)
            class_490.method_48472(
                class_332(mc, mc.method_22940().method_23000()),
                0f,
                0f,
                scale.roundToInt(),
                Vector3f(), rotation, Quaternionf(),
                player
            )

            player.method_36457(originalPitch)
            player.method_36456(originalYaw)
            player.field_6241 = originalHeadYaw
            player.field_6259 = originalPrevHeadYaw
            player.field_6283 = originalBodyYaw
        }
        // Depth and colour state are reset before the flag drops.
        UGraphics.depthFunc(GL11.GL_LEQUAL)
        UGraphics.color4f(1f, 1f, 1f, 1f)
        UGraphics.disableDepth()
        isRenderingPreview = false
    }

}
