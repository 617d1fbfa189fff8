/*
 * Reports whether one fixed class can be loaded at runtime; a ClassNotFoundException yields false.
 */
package gg.fenredex.mod.utils

fun hasSkyblockAddons(): Boolean {
    return try {
        Class.forName("codes.biscuit.skyblockaddons.SkyblockAddons")
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}
