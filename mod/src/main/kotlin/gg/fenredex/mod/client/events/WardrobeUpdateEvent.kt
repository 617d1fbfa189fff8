/*
 * Wraps a list of wardrobe items as an event payload.
 */
package gg.fenredex.mod.client.events

import gg.fenredex.mod.client.user.BaseWardrobeItem

data class WardrobeUpdateEvent(
    val wardrobe: List<BaseWardrobeItem>
)
