/*
 * Holds one SubCategoryCreationSession per player UUID in a static map, started from an item id; a
 * later createSession for that player replaces it.
 */
package com.obrelia.rswarehouse.admin.adminsessions;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SubCategoryCreationSessionManager {

    private static final Map<UUID, SubCategoryCreationSession> sessions = new HashMap<>();

    public static void createSession(UUID uuid, int itemId) {
        sessions.put(uuid, new SubCategoryCreationSession(itemId));
    }

    public static SubCategoryCreationSession getSession(UUID uuid) {
        return sessions.get(uuid);
    }
}
