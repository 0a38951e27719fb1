// Stand-in for the Paper API: something in the world with a unique id.
package org.bukkit.entity;

import java.util.UUID;

public class Entity {

    private final UUID uniqueId;
    private boolean removed;

    public Entity(UUID uniqueId) {
        this.uniqueId = uniqueId;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public void remove() {
        removed = true;
    }

    /**
     * False once the entity has been removed.
     */
    public boolean isValid() {
        return !removed;
    }
}
