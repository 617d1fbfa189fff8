// Stand-in for the Minecraft client's ServerInfo (intermediary class_642); only what the mod calls.
package net.minecraft;

public class class_642 {
    /** Name and address. */
    public String field_3752;
    public String field_3761;

    public class_642(String name, String address) {
        this.field_3752 = name;
        this.field_3761 = address;
    }
}
