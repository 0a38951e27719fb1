/*
 * Holds one CategoryPageSlotSession per player UUID in a static map, started with the category id
 * and kept until removeSession.
 */
package com.obrelia.rswarehouse.admin.adminsessions;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CategoryPageSlotSessionManager {

    private static final Map<UUID, CategoryPageSlotSession> sessions = new HashMap<>();

    public static void createSession(UUID uuid, int categoryId) {
        sessions.put(uuid, new CategoryPageSlotSession(categoryId));
    }

    public static CategoryPageSlotSession getSession(UUID uuid) {
        // Null when none was created or it was removed.
        return sessions.get(uuid);
    }

    public static void removeSession(UUID uuid) {
        sessions.remove(uuid);
    }
}
