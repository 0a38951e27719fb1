package com.obrelia.rswarehouse.session;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

/**
 * One GuiSession per player UUID, kept for as long as the server runs.
 */
public final class GuiSessionManager {

    /**
     * Concurrent, because the chat listeners look sessions up from the chat thread while the menu
     * listeners use them on the main thread.
     */
    private static final Map<UUID, GuiSession> SESSIONS = new ConcurrentHashMap<>();

    private GuiSessionManager() {
    }

    /**
     * Never null: the first call for a player makes the session, every later call returns that
     * same one.
     */
    public static GuiSession getSession(Player player) {
        return SESSIONS.computeIfAbsent(player.getUniqueId(), GuiSession::new);
    }
}
