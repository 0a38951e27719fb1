/*
 * Deletes rows whose quantity is zero or negative from the damaged, enchanted and partially filled
 * variant tables, logging how many rows each delete removed. purgeAll runs the three in that
 * order, each on its own connection, and onEnable calls it at startup. Each method catches its own
 * exceptions, so a failure in one table is printed and does not stop the others.
 */
package com.obrelia.rswarehouse.admin.admindao;

import com.obrelia.rswarehouse.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.bukkit.Bukkit;

public class PurgeVariantsDAO {

    public static void purgeZeroQuantityDamagedVariants() {

        try (Connection conn = DatabaseManager.getConnection()) {

            PreparedStatement ps = conn.prepareStatement(
                    "DELETE\n" +
                            "FROM damaged_variants\n" +
                            "WHERE quantity <= 0\n"
            );

            // executeUpdate returns the affected row count, which the log reports; 0 means the
            // table held no empty rows.
            int deleted = ps.executeUpdate();

            Bukkit.getLogger().info("[RS-Warehouse] Purged " + deleted + " empty damaged variants.");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void purgeZeroQuantityEnchantedVariants() {

        try (Connection conn = DatabaseManager.getConnection()) {

            PreparedStatement ps = conn.prepareStatement(
                    "DELETE\n" +
                            "FROM enchanted_variants\n" +
                            "WHERE quantity <= 0\n"
            );

            int deleted = ps.executeUpdate();

            Bukkit.getLogger().info("[RS-Warehouse] Purged " + deleted + " empty enchanted variants.");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void purgeZeroQuantityPartiallyFilledVariants() {

        try (Connection conn = DatabaseManager.getConnection()) {

            PreparedStatement ps = conn.prepareStatement(
                    "DELETE\n" +
                            "FROM partially_filled_variants\n" +
                            "WHERE quantity <= 0\n"
            );

            int deleted = ps.executeUpdate();

            Bukkit.getLogger().info("[RS-Warehouse] Purged " + deleted + " empty partially filled variants.");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Separate calls rather than one transaction, so rows already deleted in earlier tables stay
     * deleted if a later table fails.
     */
    public static void purgeAll() {

        purgeZeroQuantityDamagedVariants();

        purgeZeroQuantityEnchantedVariants();

        purgeZeroQuantityPartiallyFilledVariants();
    }

}
