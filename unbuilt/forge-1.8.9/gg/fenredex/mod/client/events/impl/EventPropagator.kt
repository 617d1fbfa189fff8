/*
 * Bridges Forge client events onto Mantle.eventBus. Each Forge callback reads the current LWJGL
 * mouse or keyboard state, builds the mod's own event and posts it. Nothing is forwarded until
 * initialize registers this object with the Forge bus. Only the screen mouse handler passes
 * cancellation back to Forge.
 */
package gg.fenredex.mod.client.events.impl

import gg.brivodor.universal.UMouse
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.ClientTickEvent
import gg.fenredex.mod.client.events.KeyboardAction
import gg.fenredex.mod.client.events.KeyboardInputEvent
import gg.fenredex.mod.client.events.KeyboardModifiers
import gg.fenredex.mod.client.events.MouseAction
import gg.fenredex.mod.client.events.MouseInputEvent
import gg.fenredex.mod.client.events.ScreenInitEvent
import gg.fenredex.mod.client.events.WorldJoinEvent
import gg.fenredex.mod.client.events.WorldLeaveEvent
import net.minecraftforge.client.event.GuiScreenEvent
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.event.world.WorldEvent
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent
import net.minecraftforge.fml.common.gameevent.InputEvent
import net.minecraftforge.fml.common.gameevent.TickEvent
import org.lwjgl.input.Keyboard
import org.lwjgl.input.Mouse

object EventPropagator {

    fun initialize() {
        MinecraftForge.EVENT_BUS.register(this)
    }

    @SubscribeEvent
    fun onTick(event: TickEvent.ClientTickEvent) {
        // Forge fires client ticks in both START and END phases; filtering to START posts one
        // ClientTickEvent per tick instead of two.
        if (event.phase == TickEvent.Phase.START) {
            Mantle.eventBus.post(ClientTickEvent())
        }
    }

    @SubscribeEvent
    fun onJoin(event: WorldEvent.Load) {

        // Posts for every load event without checking which world loaded.
        Mantle.eventBus.post(WorldJoinEvent())
    }

    @SubscribeEvent
    fun onLeave(event: WorldEvent.Unload) {
        Mantle.eventBus.post(WorldLeaveEvent())
    }

    @SubscribeEvent
    fun onScreenInit(event: GuiScreenEvent.InitGuiEvent.Pre) {
        // Forwards the screen being initialised, in the Pre phase before its own init runs.
        Mantle.eventBus.post(ScreenInitEvent(event.gui))
    }

    @SubscribeEvent
    fun onMouseInput(event: InputEvent.MouseInputEvent) {
        val button = Mouse.getEventButton()
        // LWJGL reports -1 for mouse events without a button, such as movement or wheel scrolling,
        // so those are dropped.
        if (button == -1)
            return

        val action = if (Mouse.getEventButtonState()) MouseAction.PRESS else MouseAction.RELEASE
        val x = UMouse.Scaled.getX()
        val y = UMouse.Scaled.getY()

        // Screen is null on this non-screen path, and any cancel flag a handler sets is ignored.
        Mantle.eventBus.post(MouseInputEvent(null, button, action, x, y))
    }

    @SubscribeEvent
    fun onScreenMouseInput(event: GuiScreenEvent.MouseInputEvent.Pre) {
        val button = Mouse.getEventButton()
        if (button == -1)
            return

        val action = if (Mouse.getEventButtonState()) MouseAction.PRESS else MouseAction.RELEASE
        val x = UMouse.Scaled.getX()
        val y = UMouse.Scaled.getY()

        val mantleEvent = MouseInputEvent(event.gui, button, action, x, y)
        Mantle.eventBus.post(mantleEvent)
        // Checked after post returns, so a handler's flag cancels the Pre event and the screen
        // skips handling this input.
        if (mantleEvent.isCancelled)
            event.isCanceled = true
    }

    @SubscribeEvent
    fun onKeyInput(event: InputEvent.KeyInputEvent) {
        // Modifiers come from live key state, not from the event; each counts as held if either
        // side's key is down, so with only the right-hand ctrl key held, ctrl is true.
        val leftShiftDown = Keyboard.isKeyDown(42)
        val rightShiftDown = Keyboard.isKeyDown(54)

        val leftCtrlDown = Keyboard.isKeyDown(29)
        val rightCtrlDown = Keyboard.isKeyDown(157)

        val leftAltDown = Keyboard.isKeyDown(56)
        val rightAltDown = Keyboard.isKeyDown(184)

        val shift = leftShiftDown || rightShiftDown
        val ctrl = leftCtrlDown || rightCtrlDown
        val alt = leftAltDown || rightAltDown

        // getEventKeyState is true for a press and false for a release.
        val action = if (Keyboard.getEventKeyState()) KeyboardAction.PRESS else KeyboardAction.RELEASE
        val modifiers = KeyboardModifiers(shift, ctrl, alt)

        Mantle.eventBus.post(KeyboardInputEvent(Keyboard.getEventKey(), action, modifiers))
    }

    @SubscribeEvent
    fun onScreenKeyInput(event: GuiScreenEvent.KeyboardInputEvent.Post) {
        val leftShiftDown = Keyboard.isKeyDown(42)
        val rightShiftDown = Keyboard.isKeyDown(54)

        val leftCtrlDown = Keyboard.isKeyDown(29)
        val rightCtrlDown = Keyboard.isKeyDown(157)

        val leftAltDown = Keyboard.isKeyDown(56)
        val rightAltDown = Keyboard.isKeyDown(184)

        val shift = leftShiftDown || rightShiftDown
        val ctrl = leftCtrlDown || rightCtrlDown
        val alt = leftAltDown || rightAltDown

        val action = if (Keyboard.getEventKeyState()) KeyboardAction.PRESS else KeyboardAction.RELEASE
        val modifiers = KeyboardModifiers(shift, ctrl, alt)

        Mantle.eventBus.post(KeyboardInputEvent(Keyboard.getEventKey(), action, modifiers))
    }

}
