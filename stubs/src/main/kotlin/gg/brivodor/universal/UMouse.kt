// Stand-in for the UI library's mouse position (gg.brivodor.universal.UMouse); the position is set by the host or a test.
package gg.brivodor.universal

object UMouse {
    /** The mouse position in scaled (GUI) pixels. */
    object Scaled {
        @Volatile
        private var x = 0.0

        @Volatile
        private var y = 0.0

        @JvmStatic
        fun getX(): Double = x

        @JvmStatic
        fun getY(): Double = y

        /** Moves the mouse to ([x], [y]) scaled pixels. */
        @JvmStatic
        fun setPosition(x: Double, y: Double) {
            this.x = x
            this.y = y
        }
    }
}
