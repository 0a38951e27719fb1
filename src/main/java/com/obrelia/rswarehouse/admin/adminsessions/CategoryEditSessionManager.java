/*
 * Keeps at most one CategoryEditSession per player UUID in a static map, from createSession until
 * removeSession.
 */
package com.obrelia.rswarehouse.admin.adminsessions;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CategoryEditSessionManager {

    private static final Map<UUID, CategoryEditSession> sessions = new HashMap<>();

    public static void createSession(UUID uuid, int categoryId) {
        // Replaces any session the player already had.
        sessions.put(uuid, new CategoryEditSession(categoryId));
    }

    public static CategoryEditSession getSession(UUID uuid) {
        return sessions.get(uuid);
    }

    public static void removeSession(UUID uuid) {
        sessions.remove(uuid);
    }
}
