/*
 * Reads, adds and removes rows of the warehouse_items table over JDBC, and each static method
 * opens its own connection from DatabaseManager, which try-with-resources closes on exit. Counts
 * go by inventory_id, deletes go by row id, and inserts store an ItemStack in serialized text
 * form. Database failures are printed or logged and become a neutral result (0, false or nothing)
 * instead of an exception, so callers can learn of a failure only from the return value.
 */
package com.obrelia.rswarehouse.references.referencesdao;

import com.obrelia.rswarehouse.database.DatabaseManager;
import com.obrelia.rswarehouse.item.itemdao.ItemDAO;
import com.obrelia.rswarehouse.model.WarehouseItem;
import com.obrelia.rswarehouse.utils.ItemStackUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;

public class WarehouseReferenceDAO {
    /**
     * Returns how many warehouse_items rows have this inventory_id, so 0 means nothing refers to
     * that inventory. It also returns 0 when the query throws SQLException, so an error looks the
     * same as having no references.
     */
    public static int countInventoryReferences(int inventoryId) {
        try (
                Connection connection = DatabaseManager.getConnection();
                PreparedStatement statement = connection.prepareStatement("""
                        SELECT COUNT(*)
                        FROM warehouse_items
                        WHERE inventory_id = ?
                        """)
        ) {
            statement.setInt(1, inventoryId);
            ResultSet result = statement.executeQuery();
            if (result.next()) return result.getInt(1);
        } catch (SQLException exception) {
            exception.printStackTrace();
        }

        return 0;
    }

    /**
     * Deletes the row only when ItemDAO finds the item and its subcategoryId is null. A missing
     * item, or one that belongs to a subcategory, returns false without touching the table. True
     * means at least one row was removed.
     */
    public static boolean deleteItemReference(int itemId) {
        WarehouseItem item = ItemDAO.getItemById(itemId);

        if (item == null || item.subcategoryId() != null) return false;

        try (
                Connection connection = DatabaseManager.getConnection();
                PreparedStatement statement = connection.prepareStatement("""
                        DELETE
                        FROM warehouse_items
                        WHERE id = ?
                        """)
        ) {
            statement.setInt(1, itemId);
            return statement.executeUpdate() > 0;
        } catch (SQLException exception) {
            exception.printStackTrace();
            return false;
        }
    }

    public static void createWarehouseItemReference(ItemStack item, int inventoryId) {
        String data = ItemStackUtils.serialize(item);

        try (Connection connection = DatabaseManager.getConnection()) {
            PreparedStatement statement = connection.prepareStatement("""
                    
                    INSERT INTO warehouse_items (
                        category_id,
                        serialized_item,
                        inventory_id,
                        default_lore,
                        created_at
                    )
                    VALUES (?, ?, ?, ?, ?)
                    
                    """);

            // category_id is always written as 1 and default_lore as SQL NULL, and created_at
            // holds the current epoch milliseconds converted to a string.
            statement.setInt(1, 1);
            statement.setString(2, data);
            statement.setInt(3, inventoryId);
            statement.setString(4, null);
            statement.setString(5, String.valueOf(System.currentTimeMillis()));

            statement.executeUpdate();
        } catch (Exception e) {
            // Failures here are only logged, and the caller gets no signal that the row was not
            // inserted.
            Bukkit.getLogger().severe("[RS-Warehouse] Failed creating warehouse_items reference.");
            e.printStackTrace();
        }
    }

    /**
     * Unlike deleteItemReference, deletes the row by id with no lookup and no subcategory check.
     * Returns true when a row was removed and false when no row matched or SQL failed.
     */
    public static boolean deleteSubCategoryReference(int itemId) {
        try (
                Connection connection = DatabaseManager.getConnection();
                PreparedStatement statement = connection.prepareStatement("""
                        DELETE
                        FROM warehouse_items
                        WHERE id = ?
                        """)
        ) {
            statement.setInt(1, itemId);
            return statement.executeUpdate() > 0;
        } catch (SQLException exception) {
            exception.printStackTrace();
            return false;
        }
    }
}
