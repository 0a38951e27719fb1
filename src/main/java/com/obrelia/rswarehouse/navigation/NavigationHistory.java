/*
 * Keeps a short, per-player list of visited menu locations so players can step back through it,
 * keyed by UUID in one static map that every caller shares. push appends to the newest end, skips
 * a location equal to the current newest and drops the oldest entries beyond five. pop and peek
 * read from that same newest end and return null when there is nothing stored, and clear discards
 * the player's whole list.
 */
package com.obrelia.rswarehouse.navigation;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public final class NavigationHistory {

    /**
     * Cap on stored entries; after six distinct pushes, for example, the first one is dropped and
     * five remain.
     */
    private static final int MAX_HISTORY = 5;

    private static final Map<UUID, Deque<NavigationLocation>> HISTORY = new HashMap<>();

    private NavigationHistory() {
    }

    /**
     * Adds a page to the player's navigation history.
     */
    public static void push(Player player, NavigationLocation location) {

        Deque<NavigationLocation> history =
                HISTORY.computeIfAbsent(
                        player.getUniqueId(),
                        k -> new ArrayDeque<>()
                );

        // Relies on NavigationLocation.equals comparing all fields, so reopening the exact menu
        // already on top does not add a second copy; a non-adjacent repeat is still stored.
        if (!history.isEmpty() && history.peekLast().equals(location)) {
            return;
        }

        history.addLast(location);

        // A loop rather than a single removal keeps the bound even if the deque somehow exceeds it
        // by more than one.
        while (history.size() > MAX_HISTORY) {
            history.removeFirst();
        }
    }

    /**
     * Removes and returns the most recent page.
     */
    public static NavigationLocation pop(Player player) {

        Deque<NavigationLocation> history = HISTORY.get(player.getUniqueId());

        if (history == null || history.isEmpty()) {
            return null;
        }

        return history.removeLast();
    }

    /**
     * Returns the most recent page without removing it.
     */
    public static NavigationLocation peek(Player player) {

        Deque<NavigationLocation> history = HISTORY.get(player.getUniqueId());

        if (history == null || history.isEmpty()) {
            return null;
        }

        return history.peekLast();
    }

    /**
     * Clears navigation history for a player.
     */
    public static void clear(Player player) {

        // Removing the map entry rather than emptying the deque makes size return 0, and the next
        // push creates a fresh deque.
        HISTORY.remove(player.getUniqueId());
    }

    /**
     * Returns current history size for a player.
     */
    public static int size(Player player) {

        Deque<NavigationLocation> history = HISTORY.get(player.getUniqueId());

        return history == null ? 0 : history.size();
    }
}
