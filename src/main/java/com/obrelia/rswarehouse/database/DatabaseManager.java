package com.obrelia.rswarehouse.database;

import com.obrelia.rswarehouse.RSWarehouse;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Owns the location of the SQLite database in the plugin's data folder and hands out connections
 * to it.
 */
public final class DatabaseManager {

    private static final String DATABASE_FILE = "warehouse.db";

    /**
     * Null until initialize has run, so getConnection fails before that.
     */
    private static String databaseUrl;

    private DatabaseManager() {
    }

    /**
     * Creates the data folder when missing, then the tables, then the columns that older databases
     * lack. SQLite creates the database file itself on the first connection.
     */
    public static void initialize(RSWarehouse plugin) {
        File dataFolder = plugin.getDataFolder();

        if (!dataFolder.exists() && !dataFolder.mkdirs()) {
            plugin.getLogger().severe("Failed to create the plugin data folder.");
        }

        databaseUrl = "jdbc:sqlite:" + new File(dataFolder, DATABASE_FILE).getAbsolutePath();

        DatabaseTableCreator.createTables(plugin, databaseUrl);
        DatabaseUpdater.updateDatabase(plugin, databaseUrl);
    }

    /**
     * A new connection on every call; the caller closes it, normally with try-with-resources.
     */
    public static Connection getConnection() throws SQLException {
        return DriverManager.getConnection(databaseUrl);
    }
}
