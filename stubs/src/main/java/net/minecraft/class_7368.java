// Stand-in for the Minecraft client's ResourceMetadata (intermediary class_7368); only what the mod calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public interface class_7368 {
    /** Section read by a reader, if present. */
    <T> Optional<T> method_43041(class_3270<T> reader);

    /** Builder of metadata from already-read sections. */
    class class_8622 {
        private final Map<String, Object> sections = new HashMap<>();

        /** Adds a section. */
        public <T> class_8622 method_52448(class_3270<T> reader, T value) {
            sections.put(reader.method_14420(), value);
            return this;
        }

        /** Builds the metadata. */
        public class_7368 method_52447() {
            Map<String, Object> built = Map.copyOf(sections);
            return new class_7368() {
                @Override
                @SuppressWarnings("unchecked")
                public <T> Optional<T> method_43041(class_3270<T> reader) {
                    return Optional.ofNullable((T) built.get(reader.method_14420()));
                }
            };
        }
    }
}
