/*
 * Keeps one TransactionSession per player UUID in a static map shared by all callers.
 * createSession replaces any earlier session, getSession returns null when none exists, and
 * removeSession discards it.
 */
package com.obrelia.rswarehouse.session;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ItemActionSessionManager {

    private static final Map<UUID, TransactionSession> SESSIONS = new HashMap<>();

    public static TransactionSession getSession(UUID playerUuid) {
        return SESSIONS.get(playerUuid);
    }

    public static void createSession(UUID playerUuid, int itemId) {
        SESSIONS.put(playerUuid, new TransactionSession(itemId));
    }

    public static void removeSession(UUID playerUuid) {
        SESSIONS.remove(playerUuid);
    }
}
