// Stand-in for the UI library's version switch (gg.brivodor.elementa.ElementaVersion).
package gg.brivodor.elementa

/**
 * The behaviour level a [gg.brivodor.elementa.components.Window] is built for. The stand-in knows one.
 */
enum class ElementaVersion {
    V5
}
