// Stand-in for the UI library's key codes (gg.brivodor.universal.UKeyboard); GLFW values.
package gg.brivodor.universal

object UKeyboard {
    const val KEY_M = 77
}
