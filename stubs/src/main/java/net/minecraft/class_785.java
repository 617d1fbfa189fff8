// Stand-in for the Minecraft client's ModelElement (intermediary class_785); one box of a model.
package net.minecraft;

import org.joml.Vector3f;

import java.util.Map;

public class class_785 {
    /** From and to corners (0..16), faces by direction. */
    public final Vector3f field_4228;
    public final Vector3f field_4231;
    public final Map<class_2350, class_783> field_4230;

    /**
     * No rotation or shade flag, unlike Minecraft's element.
     */
    public class_785(Vector3f from, Vector3f to, Map<class_2350, class_783> faces) {
        this.field_4228 = from;
        this.field_4231 = to;
        this.field_4230 = faces;
    }
}
