// Stand-in for the Paper API: the server that hosts plugins, players and worlds.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    Collection<? extends Player> getOnlinePlayers();

    Player getPlayer(UUID id);

    /**
     * The online player of that name, else the one whose name starts with it; null when none.
     */
    Player getPlayer(String name);

    World getWorld(String name);

    Logger getLogger();
}
