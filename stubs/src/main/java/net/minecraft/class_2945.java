// Stand-in for the Minecraft client's DataTracker (intermediary class_2945); only its entry types, which the mod reads.
package net.minecraft;

/**
 * Entries here hold no data handler, unlike Minecraft's serialized entry, whose record also
 * carries the value's TrackedDataHandler.
 */
public final class class_2945 {
    private class_2945() {
    }

    /** Serialized entry: tracked-value id and value. */
    public record class_7834<T>(int comp_1115, T comp_1117) {
    }

    /** Entry: key and value. */
    public static class class_2946<T> {
        private final class_2940<T> data;
        private final T value;

        public class_2946(class_2940<T> data, T value) {
            this.data = data;
            this.value = value;
        }

        /** Key. */
        public class_2940<T> method_12797() {
            return data;
        }

        /** Value. */
        public T method_12794() {
            return value;
        }
    }
}
