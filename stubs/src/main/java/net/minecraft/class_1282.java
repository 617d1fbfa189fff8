// Stand-in for the Minecraft client's DamageSource (intermediary class_1282); only what the mod calls.
package net.minecraft;

public class class_1282 {
    private final class_1297 attacker;

    public class_1282(class_1297 attacker) {
        this.attacker = attacker;
    }

    /** Attacker, or null. */
    public class_1297 method_5526() {
        return attacker;
    }
}
