// Stand-in for the Minecraft client's LivingEntity (intermediary class_1309); only what the mod calls.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public class class_1309 extends class_1297 {
    /** Head yaw, previous head yaw and body yaw. */
    public float field_6241;
    public float field_6259;
    public float field_6283;

    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private class_1282 lastDamageSource;

    public class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    /** Takes damage from a source: remembers the source. */
    public boolean method_5643(class_1282 source, float amount) {
        // Always true and no health is lost; Minecraft's LivingEntity can refuse the hit.
        this.lastDamageSource = source;
        return true;
    }

    /** Last damage source, or null. */
    public class_1282 method_6081() {
        return lastDamageSource;
    }

    /** Stack in an equipment slot; the empty stack when nothing is there. */
    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    /** Puts a stack in an equipment slot. */
    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }

    /** Main-hand stack. */
    public class_1799 method_6047() {
        return method_6118(class_1304.field_6173);
    }

    /** Stack in a hand. */
    public class_1799 method_5998(class_1268 hand) {
        return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
    }
}
