// Stand-in for the Minecraft client's ClientWorld (intermediary class_638); only what the mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_638 extends class_1937 {
    private final Map<Integer, class_1297> entities = new LinkedHashMap<>();

    /** Adds an entity under its id. */
    public void addEntity(class_1297 entity) {
        entity.setWorld(this);
        entities.put(entity.method_5628(), entity);
    }

    /** Entity with an id, or null. */
    public class_1297 method_8469(int id) {
        return entities.get(id);
    }

    /** All entities. */
    public Iterable<class_1297> method_18112() {
        return new ArrayList<>(entities.values());
    }

    /** Players. */
    public List<class_742> method_18456() {
        List<class_742> players = new ArrayList<>();
        for (class_1297 entity : entities.values()) {
            if (entity instanceof class_742 player) {
                players.add(player);
            }
        }
        return players;
    }
}
