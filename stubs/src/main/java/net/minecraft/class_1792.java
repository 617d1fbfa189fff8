// Stand-in for the Minecraft client's Item (intermediary class_1792); only what the mod calls.
package net.minecraft;

public class class_1792 {
    private final int maxDamage;

    public class_1792() {
        this(0);
    }

    /** An item whose stacks can take maxDamage damage (0: not damageable). */
    public class_1792(int maxDamage) {
        this.maxDamage = maxDamage;
    }

    /** Max damage. */
    public int method_7841() {
        return maxDamage;
    }
}
