/*
 * An Elementa component that draws a player model scaled to fit its bounds and, when it is
 * draggable, lets a left-button drag spin it. The mouse handlers accumulate rotation angles. draw
 * applies those angles around the component's center on a forked matrix stack before it draws the
 * entity. The shared isRenderingPreview flag reads true only while drawEntity runs.
 */
package gg.fenredex.mod.client.gui.components

import gg.brivodor.elementa.UIComponent
import gg.brivodor.universal.UGraphics
import gg.brivodor.universal.UMatrixStack
import gg.brivodor.universal.UMinecraft
import net.minecraft.client.Minecraft
import net.minecraft.client.entity.EntityPlayerSP
import net.minecraft.client.gui.inventory.GuiInventory
import org.lwjgl.opengl.GL11
import kotlin.math.min
import kotlin.math.roundToInt

class PlayerComponent(private var player: EntityPlayerSP?, private val isDraggable: Boolean) : UIComponent() {
    private var isDragging: Boolean = false

    private var rotationVerticalFront: Float = 0f
    private var rotationVerticalSide: Float = 0f
    private var rotationHorizontal: Float = 0f

    private var lastX: Float = 0f
    private var lastY: Float = 0f

    init {
        onMouseClick { event ->
            if (isDraggable && event.mouseButton == 0) {
                isDragging = true
                lastX = event.relativeX
                lastY = event.relativeY
            }
        }.onMouseRelease {
            isDragging = false
            // Release ends dragging whether or not the component is draggable.
            lastX = -1.0f
            lastY = -1.0f
        }.onMouseDrag { mouseX, mouseY, _ ->
            if (isDraggable && isDragging) {
                // Motion is divided by 1.5, so a 15-pixel drag to the right adds 10 to the
                // horizontal angle. Each event's vertical change is clamped to ±30 before it is
                // negated, but the accumulated angle has no bound.
                val deltaX = (mouseX - lastX) / 1.5f
                val deltaY = (mouseY - lastY) / 1.5f

                rotationHorizontal += deltaX
                rotationVerticalFront += -deltaY.coerceIn(-30f, 30f)

                lastX = mouseX
                lastY = mouseY
            }
        }
    }

    override fun draw(originalStack: UMatrixStack) {
        beforeDraw(originalStack)

        player?.let { player ->
            val elementaPadding = 0.05f

            var width = width.toFloat()
            var height = height.toFloat()
            val widthPadding = width * elementaPadding
            val heightPadding = height * elementaPadding
            width -= widthPadding
            height -= heightPadding
            val x = this@PlayerComponent.left
            val y = this@PlayerComponent.top - heightPadding / 2
            // Example: a 100x300 component pads to 95x285, so boundingHeight is min(190, 285) =
            // 190 and scale is 99.75, drawn at size 100; step 5 then shifts the model up by (285 -
            // 190) / 2 = 47.5.
            val boundingHeight = min(width * 2, height) //In case of thin width and perfect height, clamp height
            val scale = boundingHeight * 0.525

            // The transforms go on a fork, so the children drawn by super.draw use the untouched
            // stack.
            val stack = originalStack.fork()

            // Step 2 cancels this quarter-height shift, so the rotations pivot on the component's
            // center at depth 450.
            stack.translate(0.0, (-this.height / 4).toDouble(), 0.0)

            stack.translate(0f, 0f, 500f)

            // 1. Go to middle
            stack.translate(x + this.width / 2, y + this.height / 2, 0f)
            // 2. Apply weird offset (sorry)
            stack.translate(0f, (this.height / 4).toFloat(), -50f)

            // 3. Rotate model matrix
            stack.rotate(rotationVerticalFront, 1f, 0f, 0f)
            stack.rotate(rotationVerticalSide, 0f, 0f, 1f)
            stack.rotate(rotationHorizontal, 0f, 1f, 0f)

            // 4. Offset again after rotation
            stack.translate(0f, (this.height / 2).toFloat(), -50f)

            // 5. Apply POST-ROTATION Elementa offset to entity
            stack.translate(0.0, -(height - boundingHeight) / 2.0, 0.0)

            // 6. Draw
            drawEntity(stack, player, scale)
        }

        super.draw(originalStack)
    }

    fun setPlayer(player: EntityPlayerSP) {
        this.player = player
    }

    private fun drawEntity(stack: UMatrixStack, player: EntityPlayerSP, scale: Double) {
        // The companion flag is shared by every instance and is set only for the length of this
        // call.
        isRenderingPreview = true

        val client: Minecraft = UMinecraft.getMinecraft()
        client.func_175598_ae().field_78734_h = player

        UGraphics.directColor3f(1f, 1f, 1f)
        UGraphics.enableDepth()

        // Runs the inventory entity drawer with the forked stack applied as global state; its
        // position arguments are 0, so placement comes wholly from the stack.
        stack.runWithGlobalState {
            GuiInventory.func_147046_a(0, 0, scale.roundToInt(), 0f, 0f, player)
        }

        // Resets the depth function and color, then disables depth, for the GUI drawing that
        // follows.
        UGraphics.depthFunc(GL11.GL_LEQUAL)
        UGraphics.color4f(1f, 1f, 1f, 1f)

        UGraphics.disableDepth()

        isRenderingPreview = false
    }

    companion object {
        var isRenderingPreview: Boolean = false
            private set
    }
}
