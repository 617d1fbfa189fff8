// Stand-in for the Minecraft client's ModelElementFace (intermediary class_783); one face of a model element.
package net.minecraft;

public class class_783 {
    /** Face it is culled by (null: none), texture reference ("#name"). */
    public final class_2350 field_4225;
    public final String field_4224;

    /**
     * No tint index or UV data, unlike Minecraft's face.
     */
    public class_783(class_2350 cullFace, String textureId) {
        this.field_4225 = cullFace;
        this.field_4224 = textureId;
    }
}
