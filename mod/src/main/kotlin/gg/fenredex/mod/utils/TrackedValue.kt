/*
 * Holds an integer id together with a value of any type, possibly null.
 */
package gg.fenredex.mod.utils

class TrackedValue(
    val id: Int,
    val value: Any?
)
