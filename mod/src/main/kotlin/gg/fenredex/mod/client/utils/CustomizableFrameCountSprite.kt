/*
 * Lets an implementer expose a nullable frame count for a sprite.
 */
package gg.fenredex.mod.client.utils

interface CustomizableFrameCountSprite {
    val `mantle$frameCount`: Int?
}
