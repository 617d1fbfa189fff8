// Stand-in for the Minecraft client's Entity (intermediary class_1297); only what the mod calls.
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final class_1299<?> type;
    private class_1937 world;
    private int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    private float pitch;
    private float yaw;
    private boolean invisible;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    /** Entity type. */
    public class_1299<?> method_5864() {
        return type;
    }

    /** Network id. */
    public int method_5628() {
        return id;
    }

    /** UUID as a string. */
    public String method_5845() {
        return uuid.toString();
    }

    /** Sets the UUID. */
    public void method_5826(UUID uuid) {
        this.uuid = uuid;
    }

    /** World the entity is in. */
    public class_1937 method_37908() {
        return world;
    }

    public void setWorld(class_1937 world) {
        this.world = world;
    }

    /** Pitch. */
    public float method_36455() {
        return pitch;
    }

    /** Yaw. */
    public float method_36454() {
        return yaw;
    }

    /** Sets pitch. */
    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    /** Sets yaw. */
    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    /** Is invisible. */
    public boolean method_5767() {
        return invisible;
    }

    /** Sets invisible. */
    public void method_5648(boolean invisible) {
        this.invisible = invisible;
    }
}
