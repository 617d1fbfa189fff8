/*
 * Event types for input, client ticks and world changes; the last three hold no data, so only
 * their type matters.
 */
package gg.fenredex.mod.client.events

enum class KeyboardAction {
    PRESS,
    RELEASE,
    REPEAT
}

data class KeyboardModifiers(val shift: Boolean, val ctrl: Boolean, val alt: Boolean)

data class KeyboardInputEvent(val code: Int, val action: KeyboardAction, val modifiers: KeyboardModifiers)

/**
 * Ordered by the GLFW action codes (0 release, 1 press), which index it directly.
 */
enum class MouseAction {
    /**
     * The declaration order is the mapping: reordering these entries would swap press and release.
     */
    RELEASE,
    PRESS
}

class ClientTickEvent

class WorldJoinEvent

class WorldLeaveEvent
