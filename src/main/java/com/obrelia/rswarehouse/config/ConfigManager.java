/*
 * Keeps the plugin's FileConfiguration in one static field. setup fills it, saving the default
 * config file first, and reload refreshes it. The instance getters read that shared field with
 * fallback defaults, so setup must run before any of them.
 */
package com.obrelia.rswarehouse.config;

import com.obrelia.rswarehouse.RSWarehouse;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {

    private static FileConfiguration config;

    public static void setup() {
        RSWarehouse.getInstance().saveDefaultConfig();
        config = RSWarehouse.getInstance().getConfig();
    }

    public static void reload() {
        RSWarehouse.getInstance().reloadConfig();
        config = RSWarehouse.getInstance().getConfig();
    }

    /**
     * Returns null until setup or reload has run.
     */
    public static FileConfiguration get() { return config; }

    /**
     * Falls back to "Community Warehouse" when the key is absent.
     */
    public String getWarehouseChestName() {
        return config.getString("warehouse-chest-name", "Community Warehouse");
    }

    public boolean isUncategorizedEnabled() {
        return config.getBoolean("allow-uncategorized-item-creation", true);
    }

    public boolean isWarehouseChestProtectionEnabled() {
        return config.getBoolean("protect-warehouse-chests", true);
    }
}
