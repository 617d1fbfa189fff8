// Stand-in for the Minecraft client's ItemStack (intermediary class_1799); only what the mod calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1799 {
    /** The empty stack. */
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;
    private int damage;
    private final Map<class_1887, Integer> enchantments = new LinkedHashMap<>();

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /** Item (null for the empty stack). */
    public class_1792 method_7909() {
        return item;
    }

    /** Is empty: no item or no count. */
    public boolean method_7960() {
        return item == null || count <= 0;
    }

    /** Count. */
    public int method_7947() {
        return count;
    }

    /** Damage. */
    public int method_7919() {
        return damage;
    }

    /** Sets damage. */
    public void method_7974(int damage) {
        this.damage = damage;
    }

    /** Max damage of the item. */
    public int method_7936() {
        return item == null ? 0 : item.method_7841();
    }

    /** Adds an enchantment at a level. */
    public void method_7978(class_1887 enchantment, int level) {
        // A repeated enchantment replaces its level here; Minecraft's ItemStack appends another
        // entry.
        enchantments.put(enchantment, level);
    }

    /** Enchantments and their levels, in the order added. */
    Map<class_1887, Integer> enchantments() {
        return enchantments;
    }

    /** Copy: same item, count, damage and enchantments. */
    public class_1799 method_7972() {
        if (method_7960()) {
            return field_8037;
        }
        class_1799 copy = new class_1799(item, count);
        copy.damage = damage;
        copy.enchantments.putAll(enchantments);
        return copy;
    }
}
