/*
 * Maps each player UUID to one SubCategoryEditSession in a static map. createSession overwrites
 * any session the player already had and returns the new one, so the caller can fill it in at
 * once.
 */
package com.obrelia.rswarehouse.admin.adminsessions;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SubCategoryEditSessionManager {

    private static final Map<UUID, SubCategoryEditSession> sessions = new HashMap<>();

    public static SubCategoryEditSession createSession(UUID uuid, int itemId, int subCategoryId) {
        SubCategoryEditSession session = new SubCategoryEditSession(itemId, subCategoryId);
        sessions.put(uuid, session);
        return session;
    }

    public static SubCategoryEditSession getSession(UUID uuid) {
        return sessions.get(uuid);
    }

    public static void removeSession(UUID uuid) {
        sessions.remove(uuid);
    }
}
