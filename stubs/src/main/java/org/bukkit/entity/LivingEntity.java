// Stand-in for the Paper API: an entity that lives, such as a player.
package org.bukkit.entity;

import java.util.UUID;

public class LivingEntity extends Entity {

    public LivingEntity(UUID uniqueId) {
        super(uniqueId);
    }
}
