/*
 * An IconComponent given the bundled resource path of block.png, adding nothing else.
 */
package gg.fenredex.mod.client.gui.components.icons

import gg.fenredex.mod.client.gui.components.IconComponent

class BlockIconComponent : IconComponent("/assets/mantle/block.png")
