/*
 * A close icon that loads the bundled close.png through IconComponent's cached, tinted image.
 */
package gg.fenredex.mod.client.gui.components

class CloseIconComponent : IconComponent("/assets/mantle/close.png")
