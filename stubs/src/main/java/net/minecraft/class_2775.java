// Stand-in for the Minecraft client's ItemPickupAnimationS2CPacket (intermediary class_2775); only what the mod calls.
package net.minecraft;

public class class_2775 {
    private final int entityId;
    private final int collectorEntityId;
    private final int stackAmount;

    public class_2775(int entityId, int collectorEntityId, int stackAmount) {
        this.entityId = entityId;
        this.collectorEntityId = collectorEntityId;
        this.stackAmount = stackAmount;
    }

    /** Id of the item entity picked up. */
    public int method_11915() {
        return entityId;
    }

    /** Id of the entity picking it up. */
    public int method_11912() {
        return collectorEntityId;
    }

    /** How many items of the item entity's stack were picked up. */
    public int method_11913() {
        return stackAmount;
    }
}
