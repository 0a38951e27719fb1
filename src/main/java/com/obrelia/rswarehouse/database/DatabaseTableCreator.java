/*
 * Builds the SQLite schema on one connection. It covers warehouse chest locations and owners,
 * catalogued items, a category tree, the stock inventory with three variant tables, and per-player
 * auto-deposit settings and filters. Each statement uses IF NOT EXISTS or INSERT OR IGNORE, so
 * running it on every start leaves existing tables and rows alone. Any failure is logged and
 * swallowed, and the statements after the failing one are skipped.
 */
package com.obrelia.rswarehouse.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.logging.Level;

import org.bukkit.plugin.java.JavaPlugin;

public class DatabaseTableCreator {
    /**
     * databaseUrl goes straight to DriverManager, so it must select a driver that accepts this
     * SQLite syntax (AUTOINCREMENT, INSERT OR IGNORE).
     */
    public static void createTables(JavaPlugin plugin, String databaseUrl) {
        try (Connection connection = DriverManager.getConnection(databaseUrl)) {

            // Chests are located by world name plus block coordinates. created_at has no default,
            // so the inserting code must always supply it.
            connection.createStatement().execute("""
                CREATE TABLE IF NOT EXISTS warehouse_chests (
                    id INTEGER PRIMARY KEY AUTOINCREMENT,
                    world TEXT NOT NULL,
                    x INTEGER NOT NULL,
                    y INTEGER NOT NULL,
                    z INTEGER NOT NULL,
                    owner_uuid TEXT NOT NULL,
                    owner_name TEXT NOT NULL,
                    created_at TEXT NOT NULL
                    
                )
                """);
            // Items reference a category and optionally an inventory row, subcategory and
            // page/slot, without foreign key constraints. DatabaseUpdater adds page and slot to
            // tables created before those columns existed.
            connection.createStatement().execute("""
                   CREATE TABLE IF NOT EXISTS warehouse_items (
                       id INTEGER PRIMARY KEY AUTOINCREMENT,
                       category_id INTEGER NOT NULL,
                       serialized_item TEXT NOT NULL,
                       default_lore TEXT,
                       inventory_id INTEGER,
                   subcategory_id INTEGER,
                                      page INTEGER,
                                      slot INTEGER,
                                      created_at TEXT NOT NULL
                   )
                   """);
            // parent_category_id may be null for categories without a parent. The UNIQUE
            // internal_name is what lets the seed insert below run safely on every start.
            connection.createStatement().execute("""
                       CREATE TABLE IF NOT EXISTS warehouse_categories (
                           id INTEGER PRIMARY KEY AUTOINCREMENT,
                           parent_category_id INTEGER,
                           internal_name TEXT NOT NULL UNIQUE,
                           display_name TEXT NOT NULL,
                           material TEXT NOT NULL,
                           lore TEXT,
                           display_order INTEGER NOT NULL DEFAULT 0,
                           page INTEGER NOT NULL DEFAULT 0,
                           slot INTEGER NOT NULL DEFAULT 0
                   )
                   """);

            // Because internal_name is UNIQUE, INSERT OR IGNORE adds the 'uncategorized' row the
            // first time and skips it on each later start. Its display position is page 0, slot 4.
            connection.createStatement().execute("""
                       INSERT OR IGNORE INTO warehouse_categories (
                           internal_name,
                           display_name,
                           material,
                           display_order,
                           page,
                           slot
                       )
                       VALUES (
                           'uncategorized',
                           'Uncategorized',
                           'CHEST',
                           0,
                           0,
                           4
                       )
                   
                   """);
            // The discoverer columns are nullable, so an inventory row can exist before anyone is
            // recorded as having found it.
            connection.createStatement().execute("""
                   CREATE TABLE IF NOT EXISTS warehouse_inventory (
                       id INTEGER PRIMARY KEY AUTOINCREMENT,
                       serialized_item TEXT NOT NULL,
                       quantity INTEGER NOT NULL,
                       discoverer_uuid TEXT NULL,
                       discoverer_name TEXT NULL,
                       discovered_date TEXT NULL,
                       lore TEXT
                   )
                   """);
            // Of the three variant tables, only this one declares a foreign key to
            // warehouse_inventory with ON DELETE CASCADE.
            connection.createStatement().execute("""
                      CREATE TABLE IF NOT EXISTS partially_filled_variants (
                           id INTEGER PRIMARY KEY AUTOINCREMENT,
                           parent_inventory_id INTEGER NOT NULL,
                           serialized_item TEXT NOT NULL,
                           quantity INTEGER NOT NULL,
                           lore TEXT,
                           FOREIGN KEY(parent_inventory_id)
                               REFERENCES warehouse_inventory(id)
                               ON DELETE CASCADE
                      )
                      """);
            connection.createStatement().execute("""
                   CREATE TABLE IF NOT EXISTS damaged_variants (
                       id INTEGER PRIMARY KEY AUTOINCREMENT,
                       parent_inventory_id INTEGER NOT NULL,
                       serialized_item TEXT NOT NULL,
                       quantity INTEGER NOT NULL,
                       lore TEXT
                   )
                   """);
            connection.createStatement().execute("""
                   CREATE TABLE IF NOT EXISTS enchanted_variants (
                       id INTEGER PRIMARY KEY AUTOINCREMENT,
                       parent_inventory_id INTEGER NOT NULL,
                       serialized_item TEXT NOT NULL,
                       quantity INTEGER NOT NULL,
                       lore TEXT
                   )
                   """);
            // player_uuid is the primary key, so there is one row per player, with enabled stored
            // as 0 or 1 and defaulting to 0.
            connection.createStatement().execute("""
                   CREATE TABLE IF NOT EXISTS auto_deposit_settings (
                       player_uuid TEXT PRIMARY KEY,
                       enabled INTEGER NOT NULL DEFAULT 0
                   )
                   """);
            connection.createStatement().execute("""
                   CREATE TABLE IF NOT EXISTS auto_deposit_filters (
                       id INTEGER PRIMARY KEY AUTOINCREMENT,
                       player_uuid TEXT NOT NULL,
                       serialized_item TEXT NOT NULL
                   )
                   """);
            // The unique index rejects a second row with the same player and serialized item, so
            // each player holds a given item filter only once.
            connection.createStatement().execute("""
                   CREATE UNIQUE INDEX IF NOT EXISTS
                   idx_auto_deposit_filter
                   ON auto_deposit_filters (
                       player_uuid,
                       serialized_item
                   )
                   """);
            plugin.getLogger().info("Database tables initialized.");
        } catch (Exception e) {
            // Tables created before the failing statement stay in place.
            plugin.getLogger().log(Level.SEVERE, "Failed to create tables.", e);
        }
    }
}
