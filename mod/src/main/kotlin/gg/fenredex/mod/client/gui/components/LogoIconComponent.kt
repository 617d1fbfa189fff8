/*
 * A logo icon that loads the bundled logo.png through IconComponent's cached, tinted image.
 */
package gg.fenredex.mod.client.gui.components

class LogoIconComponent : IconComponent("/assets/mantle/logo.png")
