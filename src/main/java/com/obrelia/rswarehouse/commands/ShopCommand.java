package com.obrelia.rswarehouse.commands;

import com.obrelia.rswarehouse.constants.RSConstants;
import com.obrelia.rswarehouse.navigation.NavigationManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * /shop: the same as /rswarehouse open, the Categories menu at page 1 with fresh history. Always
 * returns true, so Bukkit never prints the usage message.
 */
public class ShopCommand implements CommandExecutor {

    @Override
    public boolean onCommand(@NotNull CommandSender sender,
                             @NotNull Command command,
                             @NotNull String label,
                             @NotNull String[] args) {

        // The console and command blocks have no menu to open.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(RSConstants.PREFIX + "Players only.");
            return true;
        }

        NavigationManager.clear(player);
        NavigationManager.openCategory(player, 1);
        return true;
    }
}
