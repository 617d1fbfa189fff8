/*
 * A gear icon that loads the bundled gear.png through IconComponent's cached, tinted image.
 */
package gg.fenredex.mod.client.gui.components

class GearIconComponent : IconComponent("/assets/mantle/gear.png")
