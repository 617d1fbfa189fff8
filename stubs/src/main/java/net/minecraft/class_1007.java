// Stand-in for the Minecraft client's PlayerEntityRenderer (intermediary class_1007); only what the mod calls.
package net.minecraft;

public class class_1007 extends class_922<class_742, class_591<class_742>> {
    public class_1007(class_5617.class_5618 ctx, boolean slim) {
        // slim is ignored; Minecraft's renderer builds a slim-armed model when it is true.
        super(ctx, new class_591<>(), 0.5f);
    }
}
