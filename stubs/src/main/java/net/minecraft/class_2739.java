// Stand-in for the Minecraft client's EntityTrackerUpdateS2CPacket (intermediary class_2739); only what the mod calls.
package net.minecraft;

import java.util.List;

/** Entity id and changed tracked values. */
public record class_2739(int comp_1127, List<class_2945.class_7834<?>> comp_1128) {
    /** Entity id, under its pre-record name. */
    public int method_11807() {
        return comp_1127;
    }

    /** Changed values as entries, under the pre-record name. */
    public List<class_2945.class_2946<?>> method_11809() {
        return comp_1128.stream().<class_2945.class_2946<?>>map(class_2739::toEntry).toList();
    }

    private static <T> class_2945.class_2946<T> toEntry(class_2945.class_7834<T> value) {
        return new class_2945.class_2946<>(new class_2940<>(value.comp_1115()), value.comp_1117());
    }
}
