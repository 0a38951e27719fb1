package com.obrelia.rswarehouse.utils;

import com.obrelia.rswarehouse.constants.RSConstants;

import org.bukkit.entity.Player;

/**
 * Player messages behind the plugin prefix: errors in red, information in yellow, success in
 * green.
 */
public final class RSMessageUtils {

    private RSMessageUtils() {
    }

    public static void error(Player player, String message) {
        player.sendMessage(RSConstants.PREFIX + "§c" + message);
    }

    public static void info(Player player, String message) {
        player.sendMessage(RSConstants.PREFIX + "§e" + message);
    }

    public static void success(Player player, String message) {
        player.sendMessage(RSConstants.PREFIX + "§a" + message);
    }
}
