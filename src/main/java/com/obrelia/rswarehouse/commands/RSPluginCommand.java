/*
 * Dispatches the plugin's command by its first argument. With no argument it prints a status line.
 * "reload" re-reads the configuration for senders with the admin permission, "open" shows a player
 * the category browser from page 1, and "version" prints the plugin version. Every branch,
 * including an unrecognised argument, returns true.
 */
package com.obrelia.rswarehouse.commands;

import com.obrelia.rswarehouse.config.ConfigManager;
import com.obrelia.rswarehouse.navigation.NavigationManager;
import com.obrelia.rswarehouse.utils.VersionUtils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class RSPluginCommand implements CommandExecutor {

    @Override
    public boolean onCommand(@NotNull CommandSender sender,
                             @NotNull Command command,
                             @NotNull String label,
                             @NotNull String[] args) {

        // Handling the empty case first also keeps the args[0] lookups below from going out of
        // bounds.
        if (args.length == 0) {
            sender.sendMessage("§7[§cRS-Warehouse§7] §rRunning RS-Warehouse");
            return true;
        }

        if (args[0].equalsIgnoreCase("reload")) {
            // Reload is the only subcommand that checks a permission; open and version work for
            // any sender.
            if (!sender.hasPermission("rswarehouse.admin")) {
                sender.sendMessage("§7[§cRS-Warehouse§7] §rNo permission.");
                return true;
            }

            ConfigManager.reload();
            sender.sendMessage("§7[§cRS-Warehouse§7] §rConfiguration reloaded.");
            return true;
        }

        if (args[0].equalsIgnoreCase("open")) {
            if (sender instanceof Player player) {
                // Navigation is cleared before the category view opens, the same order the chest
                // listener uses.
                NavigationManager.clear(player);
                // Call open category and pass in 1 as the first page.
                NavigationManager.openCategory(player, 1);
                return true;
            }

            // Console and command-block senders end up here, since there is no player inventory to
            // show them.
            sender.sendMessage("§7[§cRS-Warehouse§7] §rPlayers only.");
            return true;
        }

        if (args[0].equalsIgnoreCase("version")) {
            sender.sendMessage("§7[§cRS-Warehouse§7] §rRS-Warehouse v" + VersionUtils.getVersion());
            return true;
        }

        // Unknown subcommands fall through silently: returning true means Bukkit prints no usage
        // text, so the sender gets no feedback.
        return true;
    }

}
