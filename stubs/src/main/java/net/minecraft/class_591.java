// Stand-in for the Minecraft client's PlayerEntityModel (intermediary class_591); only what the mod calls.
package net.minecraft;

public class class_591<T extends class_1309> extends class_583<T> {
    /** Head, body, left arm, right arm, left leg, right leg. */
    public final class_630 field_3398 = new class_630();
    public final class_630 field_3391 = new class_630();
    public final class_630 field_27433 = new class_630();
    public final class_630 field_3401 = new class_630();
    public final class_630 field_3397 = new class_630();
    public final class_630 field_3392 = new class_630();
}
