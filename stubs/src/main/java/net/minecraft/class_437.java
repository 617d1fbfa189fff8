// Stand-in for the Minecraft client's Screen (intermediary class_437); only what the mod calls.
package net.minecraft;

public class class_437 extends class_362 {
    /** Escape key code. */
    private static final int KEY_ESCAPE = 256;

    /** Client, width and height, set by init. */
    public class_310 field_22787;
    public int field_22789;
    public int field_22790;

    public class_437(class_2561 title) {
    }

    /** Left and right Control key codes. */
    private static final int KEY_LEFT_CONTROL = 341;
    private static final int KEY_RIGHT_CONTROL = 345;

    /** Is a Control key held in the client's window. */
    public static boolean method_25441() {
        long window = class_310.method_1551().method_22683().method_4490();
        // Control is checked on every system here, unlike Minecraft, which checks the Command keys
        // instead on macOS.
        return class_3675.method_15987(window, KEY_LEFT_CONTROL) || class_3675.method_15987(window, KEY_RIGHT_CONTROL);
    }

    /** Initialises the screen for a client at a size, then runs the screen's own init. */
    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22789 = width;
        this.field_22790 = height;
        method_25396().clear();
        method_25426();
    }

    /** The screen's own init, where subclasses add their children; the base screen has none. */
    protected void method_25426() {
        method_25396().clear();
    }

    /** Draws the screen. Rendering draws nothing in this stand-in; subclasses and mixins add to it. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // nothing of its own to draw
    }

    /** Key pressed: Escape closes the screen. */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == KEY_ESCAPE) {
            method_25419();
            return true;
        }
        return false;
    }

    /** Closes the screen. */
    public void method_25419() {
        // Closes only when this is the open screen, unlike Minecraft, which sets the client's
        // screen to null whatever is open.
        if (field_22787 != null && field_22787.field_1755 == this) {
            field_22787.method_1507(null);
        }
    }

    /** Called when the screen is replaced; drops the focus and children. */
    public void method_25432() {
        method_25396().clear();
    }
}
