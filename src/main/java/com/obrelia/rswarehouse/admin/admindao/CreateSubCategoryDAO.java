/*
 * Inserts a subcategory row linked to its parent through parent_category_id and returns the new
 * row's generated id. It returns -1 when no key comes back or any SQL error occurs. display_order
 * is the maximum over the whole warehouse_categories table plus one, not per parent, so
 * subcategories and top-level categories share one ordering sequence. Page and slot start at 0.
 */
package com.obrelia.rswarehouse.admin.admindao;

import com.obrelia.rswarehouse.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class CreateSubCategoryDAO {

    public static int createSubCategory(int parentCategoryId,
                                        String internalName,
                                        String displayName,
                                        String material,
                                        String lore) {

        String sql =
                "INSERT INTO warehouse_categories (\n" +
                        "    parent_category_id,\n" +
                        "    internal_name,\n" +
                        "    display_name,\n" +
                        "    material,\n" +
                        "    lore,\n" +
                        "    display_order,\n" +
                        "    page,\n" +
                        "    slot\n" +
                        ")\n" +
                        "VALUES (?, ?, ?, ?, ?, ?, ?, ?)\n";

        try (Connection connection = DatabaseManager.getConnection()) {

            // Stays 1 if the query yields no row; an empty table gives 0 from COALESCE and so also
            // 1.
            int nextOrder = 1;

            try (PreparedStatement psOrder = connection.prepareStatement(
                    "SELECT COALESCE(\n" +
                            "        MAX(display_order),\n" +
                            "        0\n" +
                            ")\n" +
                            "FROM warehouse_categories\n")) {

                ResultSet rs = psOrder.executeQuery();

                if (rs.next()) {
                    nextOrder = rs.getInt(1) + 1;
                }
            }

            // RETURN_GENERATED_KEYS makes the driver expose the inserted row's id through
            // getGeneratedKeys below.
            try (PreparedStatement ps = connection.prepareStatement(
                    sql,
                    Statement.RETURN_GENERATED_KEYS)) {

                ps.setInt(1, parentCategoryId);
                ps.setString(2, internalName);
                ps.setString(3, displayName);
                ps.setString(4, material);
                ps.setString(5, lore);
                // Example: with existing orders 1 to 7 anywhere in the table, this subcategory
                // gets 8 regardless of its parent.
                ps.setInt(6, nextOrder);
                ps.setInt(7, 0);
                ps.setInt(8, 0);

                ps.executeUpdate();

                ResultSet keys = ps.getGeneratedKeys();
                if (keys.next()) {
                    return keys.getInt(1);
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Reached after an SQL error or when no generated key was returned; -1 is the failure
        // value callers receive.
        return -1;
    }

}
