/*
 * Computes the admin menu figures from four tables: the base warehouse inventory and the three
 * variant tables. getTotalInventory adds each table's SUM(quantity) as longs, getTotalUniqueItems
 * adds their COUNT(*) row counts, and the per-variant getters return one table's count. Each table
 * query opens a fresh connection, so the statistics item in AdminMenu runs eleven queries every
 * time the menu opens.
 */
package com.obrelia.rswarehouse.admin.admindao;

import com.obrelia.rswarehouse.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class WarehouseStatisticsDAO {

    public static long getTotalInventory() {

        // A long total, because summed stack quantities across four tables can exceed the int
        // range where row counts would not.
        long total = 0;

        total += getSum("warehouse_inventory");
        total += getSum("damaged_variants");
        total += getSum("enchanted_variants");
        total += getSum("partially_filled_variants");

        return total;
    }

    public static int getTotalUniqueItems() {

        // Row counts from all four tables, so one item stored in the base table and as a damaged
        // variant counts twice.
        int total = 0;

        total += getCount("warehouse_inventory");
        total += getCount("damaged_variants");
        total += getCount("enchanted_variants");
        total += getCount("partially_filled_variants");

        return total;
    }

    public static int getTotalDamagedVariants() {
        return getCount("damaged_variants");
    }

    public static int getTotalEnchantedVariants() {
        return getCount("enchanted_variants");
    }

    public static int getTotalPartiallyFilledVariants() {
        return getCount("partially_filled_variants");
    }

    /**
     * Any exception is printed and yields 0, so an unreadable table shows as zero in the admin
     * menu.
     */
    private static int getCount(String table) {

        try (Connection conn = DatabaseManager.getConnection()) {

            PreparedStatement ps = conn.prepareStatement(
                    "SELECT COUNT(*) FROM " + table
            );

            ResultSet rs = ps.executeQuery();

            if (rs.next()) {
                return rs.getInt(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    private static long getSum(String table) {

        try (Connection conn = DatabaseManager.getConnection()) {

            PreparedStatement ps = conn.prepareStatement(
                    "SELECT COALESCE(SUM(quantity),0) FROM " + table
            );

            ResultSet rs = ps.executeQuery();

            if (rs.next()) {
                return rs.getLong(1);
            }

        } catch (Exception e) {
            // As in getCount, failures are printed before falling back to 0.
            e.printStackTrace();
        }

        return 0;
    }

}
