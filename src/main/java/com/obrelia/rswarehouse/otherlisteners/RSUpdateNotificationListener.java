/*
 * When a player joins, tells operators about a newer release reported by GitHubUpdateChecker,
 * sending the chat message after a short scheduled delay.
 */
package com.obrelia.rswarehouse.otherlisteners;

import com.obrelia.rswarehouse.updatechecker.GitHubUpdateChecker;
import com.obrelia.rswarehouse.utils.VersionUtils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class RSUpdateNotificationListener implements Listener {

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {

        Player player = event.getPlayer();

        // Only notify OPs
        if (!player.isOp()) {
            return;
        }

        // Uses the checker's stored result, so joining never waits on a network call here.
        if (!GitHubUpdateChecker.isUpdateAvailable()) {
            return;
        }

        // Runs 40 server ticks later on the server scheduler, owned by whichever plugin loaded
        // this class; the latest version is read when the task runs, not at join.
        Bukkit.getScheduler().runTaskLater(
                JavaPlugin.getProvidingPlugin(getClass()),
                () -> {

                    player.sendMessage(
                            "§7[§cRS-Warehouse§7] §r" +
                                    "Update available! " +
                                    "Current: " + VersionUtils.getVersion() +
                                    " Latest: " + GitHubUpdateChecker.getLatestVersion()
                    );

                },
                40L
        );
    }
}
