// Stand-in for the Minecraft client's Identifier (intermediary class_2960); only what the mod calls.
package net.minecraft;

import java.util.Objects;

public class class_2960 implements Comparable<class_2960> {
    private final String namespace;
    private final String path;

    /** Parses "namespace:path"; without a colon the namespace is "minecraft". */
    public class_2960(String id) {
        // No characters are checked here, unlike Minecraft's Identifier, which throws
        // InvalidIdentifierException for an invalid namespace or path.
        int colon = id.indexOf(':');
        if (colon >= 0) {
            this.namespace = colon == 0 ? "minecraft" : id.substring(0, colon);
            this.path = id.substring(colon + 1);
        } else {
            this.namespace = "minecraft";
            this.path = id;
        }
    }

    public class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** Short translation key: the path for "minecraft", otherwise "namespace.path". */
    public String method_43903() {
        return "minecraft".equals(namespace) ? path : namespace + "." + path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, path);
    }

    @Override
    public int compareTo(class_2960 o) {
        int byPath = path.compareTo(o.path);
        return byPath != 0 ? byPath : namespace.compareTo(o.namespace);
    }
}
