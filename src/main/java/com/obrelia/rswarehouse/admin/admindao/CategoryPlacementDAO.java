/*
 * Writes a category's page and slot into warehouse_categories by id. An id matching no row updates
 * nothing without error, and SQL failures are printed, not thrown, so the caller gets no signal
 * either way.
 */
package com.obrelia.rswarehouse.admin.admindao;

import com.obrelia.rswarehouse.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;

public class CategoryPlacementDAO {

    public static void assignPageSlot(int categoryId, int page, int slot) {
        String sql =
                "UPDATE warehouse_categories\n" +
                        "SET page = ?,\n" +
                        "    slot = ?\n" +
                        "WHERE id = ?\n";

        try (Connection connection = DatabaseManager.getConnection(); PreparedStatement ps = connection.prepareStatement(sql)) {

            ps.setInt(1, page);
            ps.setInt(2, slot);
            ps.setInt(3, categoryId);

            ps.executeUpdate();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
