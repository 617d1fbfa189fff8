// Stand-in for the UI library's easing curves (gg.brivodor.elementa.constraints.animation.Animations).
package gg.brivodor.elementa.constraints.animation

import kotlin.math.pow

/**
 * Maps the elapsed fraction of an animation (0..1) to the fraction of the way travelled.
 */
interface AnimationStrategy {
    fun getValue(percentComplete: Float): Float
}

/**
 * Only five curves exist here; the library's Animations has many more, such as the quadratic and
 * cubic ones.
 */
enum class Animations : AnimationStrategy {
    LINEAR {
        override fun getValue(percentComplete: Float) = percentComplete
    },
    OUT_QUART {
        override fun getValue(percentComplete: Float) = 1f - (1f - percentComplete).pow(4)
    },
    IN_EXP {
        override fun getValue(percentComplete: Float) = if (percentComplete <= 0f) 0f else 2f.pow(10f * percentComplete - 10f)
    },
    OUT_EXP {
        override fun getValue(percentComplete: Float) = if (percentComplete >= 1f) 1f else 1f - 2f.pow(-10f * percentComplete)
    },
    IN_OUT_EXP {
        override fun getValue(percentComplete: Float) = when {
            percentComplete <= 0f -> 0f
            percentComplete >= 1f -> 1f
            percentComplete < 0.5f -> 2f.pow(20f * percentComplete - 10f) / 2f
            else -> (2f - 2f.pow(-20f * percentComplete + 10f)) / 2f
        }
    };
}
