/*
 * Updates one column of a warehouse_categories row by id: material, display name or lore. Each
 * method opens its own connection and statement, binds the new value and then the id, and prints
 * any SQLException without rethrowing. An unknown id changes no rows and is not reported, so
 * callers cannot tell a missing category from a successful edit.
 */
package com.obrelia.rswarehouse.admin.admindao;

import com.obrelia.rswarehouse.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class UpdateCategoryDAO {

    public static void updateMaterial(int categoryId, String material) {
        String sql =
                "UPDATE warehouse_categories\n" +
                        "SET material = ?\n" +
                        "WHERE id = ?\n";

        try (Connection conn = DatabaseManager.getConnection();
             PreparedStatement ps = conn.prepareStatement(sql)) {

            ps.setString(1, material);
            ps.setInt(2, categoryId);
            ps.executeUpdate();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void updateDisplayName(int categoryId, String name) {

        try (Connection c = DatabaseManager.getConnection();
             PreparedStatement ps = c.prepareStatement(
                     "UPDATE warehouse_categories\n" +
                             "SET display_name = ?\n" +
                             "WHERE id = ?\n"
             )) {

            ps.setString(1, name);
            ps.setInt(2, categoryId);

            ps.executeUpdate();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The whole lore is stored as a single string in one column, in whatever form the caller
     * passes.
     */
    public static void updateLore(int categoryId, String lore) {

        try (Connection c = DatabaseManager.getConnection();
             PreparedStatement ps = c.prepareStatement(
                     "UPDATE warehouse_categories\n" +
                             "SET lore = ?\n" +
                             "WHERE id = ?\n"
             )) {

            ps.setString(1, lore);
            ps.setInt(2, categoryId);

            ps.executeUpdate();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
