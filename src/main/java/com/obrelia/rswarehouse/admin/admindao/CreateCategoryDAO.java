/*
 * Inserts a new category row with page and slot both stored as 0. It first reads the largest
 * display_order in warehouse_categories and uses one more, so the new category sorts after all
 * existing ones. Both statements share one connection. SQL errors are printed and swallowed, so a
 * failed insert is not reported to the caller.
 */
package com.obrelia.rswarehouse.admin.admindao;

import com.obrelia.rswarehouse.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CreateCategoryDAO {

    public static void createCategory(String internalName,
                                      String displayName,
                                      String material,
                                      String lore) {

        String sql =
                "INSERT INTO warehouse_categories (\n" +
                        "    internal_name,\n" +
                        "    display_name,\n" +
                        "    material,\n" +
                        "    lore,\n" +
                        "    display_order,\n" +
                        "    page,\n" +
                        "    slot\n" +
                        ")\n" +
                        "VALUES (\n" +
                        "    ?, ?, ?, ?, ?, ?, ?\n" +
                        ")\n";

        try (Connection connection = DatabaseManager.getConnection()) {

            // Stays 1 if the query returns no row.
            int nextOrder = 1;

            try (PreparedStatement psOrder = connection.prepareStatement(
                    "SELECT COALESCE(\n" +
                            "        MAX(display_order),\n" +
                            "        0\n" +
                            ")\n" +
                            "FROM warehouse_categories\n")) {

                ResultSet rs = psOrder.executeQuery();

                if (rs.next()) {
                    // COALESCE turns the NULL from an empty table into 0, so the first category
                    // gets order 1; with a current maximum of 4 the new row gets 5.
                    nextOrder = rs.getInt(1) + 1;
                }
            }

            try (PreparedStatement ps = connection.prepareStatement(sql)) {

                ps.setString(1, internalName);
                ps.setString(2, displayName);
                ps.setString(3, material);
                ps.setString(4, lore);
                ps.setInt(5, nextOrder);

                // Page and slot start at 0; CategoryPlacementDAO.assignPageSlot can set real
                // values later.
                ps.setInt(6, 0);
                ps.setInt(7, 0);

                ps.executeUpdate();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
