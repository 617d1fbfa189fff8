// Stand-in for the Minecraft client's AbstractParentElement (intermediary class_362): passes input to its children.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_362 implements class_364 {
    private final List<class_364> children = new ArrayList<>();
    private class_364 focused;

    /** Children. */
    public List<class_364> method_25396() {
        return children;
    }

    /** The first child that handles the click becomes focused. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : children) {
            if (child.method_25402(mouseX, mouseY, button)) {
                focused = child;
                return true;
            }
        }
        return false;
    }

    /** The focused child gets the release. */
    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // The focused child gets the release here, unlike Minecraft, which passes it to the child
        // under the mouse.
        return focused != null && focused.method_25406(mouseX, mouseY, button);
    }

    /** The focused child gets typed characters. */
    @Override
    public boolean method_25400(char chr, int modifiers) {
        return focused != null && focused.method_25400(chr, modifiers);
    }
}
