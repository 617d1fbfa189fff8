// Stand-in for the UI library's rounded rectangle (gg.brivodor.elementa.components.UIRoundedRectangle).
package gg.brivodor.elementa.components

/** A [UIBlock] whose corners are rounded by [radius] pixels. */
open class UIRoundedRectangle(var radius: Float) : UIBlock()
