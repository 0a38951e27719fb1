/*
 * Bootstraps the plugin when the server enables it. It writes the default config if absent, stores
 * the static instance and loads configuration. It then opens the database, deletes zero-quantity
 * variant rows, registers listeners and the two commands, checks for updates, logs, and finally
 * starts the repeating chest task when configured. The order puts ConfigManager.setup before
 * anything that reads settings and DatabaseManager.initialize before the first DAO call.
 * getInstance returns null until onEnable has assigned it.
 */
package com.obrelia.rswarehouse;

import com.obrelia.rswarehouse.admin.admindao.PurgeVariantsDAO;
import com.obrelia.rswarehouse.chestautoprocess.ChestAutoProcessingTask;
import com.obrelia.rswarehouse.commands.RSPluginCommand;
import com.obrelia.rswarehouse.commands.RSTabCompleter;
import com.obrelia.rswarehouse.commands.ShopCommand;
import com.obrelia.rswarehouse.config.ConfigManager;
import com.obrelia.rswarehouse.database.DatabaseManager;
import com.obrelia.rswarehouse.registration.ListenerRegistration;
import com.obrelia.rswarehouse.updatechecker.GitHubUpdateChecker;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public class RSWarehouse extends JavaPlugin {

    /**
     * Static so other classes can reach the running plugin through getInstance; it stays null
     * before onEnable runs.
     */
    private static RSWarehouse instance;

    @Override
    public void onEnable() {

        saveDefaultConfig();

        instance = this;

        ConfigManager.setup();

        DatabaseManager.initialize(this);

        PurgeVariantsDAO.purgeAll();

        ListenerRegistration.registerAll(this);

        registerCommands();

        GitHubUpdateChecker.checkForUpdates();

        logEnabledMessage();

        startChestAutoProcessingTask();
    }

    @Override
    public void onDisable() {
        getLogger().info("RS-Warehouse Disabled");
    }

    private void registerCommands() {
        // Bukkit returns null from getCommand when the name is not declared in plugin.yml, so a
        // missing command is skipped silently instead of failing the whole enable.
        PluginCommand rsWarehouseCommand = getCommand("rswarehouse");
        if (rsWarehouseCommand != null) {
            rsWarehouseCommand.setExecutor(new RSPluginCommand());
            rsWarehouseCommand.setTabCompleter(new RSTabCompleter());
        }

        PluginCommand rsShopCommand = getCommand("shop");
        if (rsShopCommand != null) {
            rsShopCommand.setExecutor(new ShopCommand());
        }
    }

    private void startChestAutoProcessingTask() {

        // When the flag is false no task is scheduled at all, and the interval is never read.
        boolean enabled = ConfigManager.get().getBoolean("chest-auto-processing.enabled");

        if (!enabled) {
            return;
        }

        int seconds = ConfigManager.get().getInt("chest-auto-processing.interval-seconds");

        // Min 15
        if (seconds < 15) {
            getLogger().warning("Chest auto processing interval cannot be less than 15 seconds. Using 15 seconds.");
            seconds = 15;
        }

        // Bukkit schedules in server ticks, nominally 20 per second, so the 15-second floor gives
        // 300 ticks. The long literal keeps the multiplication in long arithmetic, and the same
        // value serves as both initial delay and period.
        long ticks = seconds * 20L;

        new ChestAutoProcessingTask().runTaskTimer(this, ticks, ticks);

        getLogger().info("Chest auto processing enabled. Interval: " + seconds + " seconds.");
    }

    private void logEnabledMessage() {
        getLogger().info("RS-Warehouse Enabled");
    }

    public static RSWarehouse getInstance() {
        return instance;
    }
}
