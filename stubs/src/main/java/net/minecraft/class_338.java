// Stand-in for the Minecraft client's ChatHud (intermediary class_338); keeps the messages it is given.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_338 {
    private final List<class_2561> messages = new ArrayList<>();

    /** Adds a message. */
    public void method_1812(class_2561 message) {
        messages.add(message);
    }

    public List<class_2561> getMessages() {
        return Collections.unmodifiableList(messages);
    }
}
