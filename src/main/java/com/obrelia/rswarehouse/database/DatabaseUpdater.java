/*
 * Adds columns that older databases may lack. For each column it looks the name up in JDBC
 * metadata and runs ALTER TABLE ADD COLUMN only when nothing is found. Each column is handled in
 * its own try, so one failure is logged and the next column is still tried.
 */
package com.obrelia.rswarehouse.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.logging.Level;

import org.bukkit.plugin.java.JavaPlugin;

public class DatabaseUpdater {

    public static void updateDatabase(JavaPlugin plugin, String databaseUrl) {
        try (Connection connection = DriverManager.getConnection(databaseUrl)) {
            // warehouse_items must already exist; otherwise the lookup finds nothing, the ALTER
            // fails, and the error is only logged.
            ensureColumnExists(connection, "warehouse_items", "page", "INTEGER");
            ensureColumnExists(connection, "warehouse_items", "slot", "INTEGER");
        } catch (Exception e) {
            plugin.getLogger().log(Level.SEVERE, "Failed updating database.", e);
        }
    }

    private static void ensureColumnExists(Connection connection,
                                           String table,
                                           String column,
                                           String definition) {
        // Null catalog and schema search everywhere. table and column act as patterns, in which
        // "_" matches any single character.
        try (ResultSet rs = connection.getMetaData().getColumns(
                null,
                null,
                table,
                column
        )) {
            // No matching row means the column is missing; an existing column leaves the table
            // untouched.
            if (!rs.next()) {
                // Names are joined directly into the SQL, so only fixed identifiers such as the
                // literals above should be passed.
                connection.createStatement().execute(
                        "ALTER TABLE " + table +
                                " ADD COLUMN " + column +
                                " " + definition
                );
            }

        } catch (Exception e) {
            // Logs through the plugin that loaded this class, since this helper is given no plugin
            // reference.
            JavaPlugin.getProvidingPlugin(DatabaseUpdater.class)
                    .getLogger()
                    .log(Level.SEVERE, "Failed updating column " + column, e);
        }
    }
}
