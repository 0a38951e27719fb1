/*
 * Runs direct SQL edits on warehouse_items rows that decide where an item appears in the menus:
 * copying a row to another category, moving it, linking it to a subcategory, and setting or
 * clearing its page and slot. Each method opens its own connection from DatabaseManager and prints
 * any exception instead of throwing, so callers get no sign of failure or of a missing id. Copies
 * and moves set page and slot to NULL, leaving the row with no fixed position until assignPageSlot
 * is called.
 */
package com.obrelia.rswarehouse.placement.placementdao;

import com.obrelia.rswarehouse.database.DatabaseManager;
import com.obrelia.rswarehouse.item.itemdao.ItemDAO;
import com.obrelia.rswarehouse.model.WarehouseItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ItemPlacementDAO {

    /**
     * Inserts a new row carrying the source row's item data, lore, inventory and subcategory links
     * and created_at, placed in categoryId. Columns not listed, such as quantity and the
     * discoverer fields, take their column defaults. If itemId matches no row, the SELECT yields
     * nothing and no row is inserted.
     */
    public static void copyItemToCategory(int itemId, int categoryId) {

        String sql = """
        INSERT INTO warehouse_items (
            category_id,
            serialized_item,
            default_lore,
            inventory_id,
            subcategory_id,
            created_at,
            page,
            slot
        )
        SELECT
            ?,
            serialized_item,
            default_lore,
            inventory_id,
            subcategory_id,
            created_at,
            NULL,
            NULL
        FROM warehouse_items
        WHERE id = ?
        """;

        try (Connection connection = DatabaseManager.getConnection();
             PreparedStatement statement = connection.prepareStatement(sql)) {

            // The first placeholder is the category value in the select list and the second is the
            // source id in WHERE.
            statement.setInt(1, categoryId);
            statement.setInt(2, itemId);

            statement.executeUpdate();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Frees one page and slot position within a single category by nulling page and slot on every
     * matching row; rows in other categories at the same position are untouched.
     */
    public static void clearPageSlot(int categoryId, int page, int slot) {
        try (Connection connection = DatabaseManager.getConnection();
             PreparedStatement statement = connection.prepareStatement("""

                                          UPDATE warehouse_items
                SET
                    page = NULL,
                    slot = NULL
                WHERE
                    category_id = ?
                AND
                    page = ?
                AND
                    slot = ?
                """)) {
            statement.setInt(1, categoryId);
            statement.setInt(2, page);
            statement.setInt(3, slot);
            statement.executeUpdate();
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Empties the target position in the item's own category before claiming it, so two items do
     * not share it. Example: item 7 in category 3 assigned to page 2, slot 10 first nulls any
     * category 3 row at (2, 10), then gives item 7 that position. The two statements run on
     * separate connections with no shared transaction. If the item is not found, the clear is
     * skipped and the update matches no row.
     */
    public static void assignPageSlot(int itemId, int page, int slot) {
        WarehouseItem item = ItemDAO.getItemById(itemId);
        if (item != null) {
            clearPageSlot(item.categoryId(), page, slot);
        }

        try (Connection connection = DatabaseManager.getConnection();
             PreparedStatement statement = connection.prepareStatement("""
                UPDATE warehouse_items
                SET
                    page = ?,
                    slot = ?
                WHERE
                    id = ?
                """)) {
            statement.setInt(1, page);
            statement.setInt(2, slot);
            statement.setInt(3, itemId);
            statement.executeUpdate();
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Changes an existing row's category in place, so its id is kept, and clears its position.
     */
    public static void moveItemToCategory(int itemId, int categoryId) {
        try (Connection connection = DatabaseManager.getConnection()) {
            PreparedStatement statement = connection.prepareStatement("""

                         UPDATE warehouse_items
            SET
                category_id = ?,
                page = NULL,
                slot = NULL
            WHERE id = ?
            """);

            statement.setInt(1, categoryId);
            statement.setInt(2, itemId);

            statement.executeUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts a copy whose category_id column receives subCategoryId and whose subcategory_id is
     * NULL, with no page or slot. A missing itemId inserts nothing.
     */
    public static void cloneItemToSubCategory(int itemId, int subCategoryId) {
        try (Connection connection = DatabaseManager.getConnection();
             PreparedStatement statement = connection.prepareStatement("""
                INSERT INTO warehouse_items (
                    category_id,
                    serialized_item,
                    default_lore,
                    inventory_id,
                    subcategory_id,
                    created_at,
                    page,
                    slot
                )
                SELECT
                    ?,
                    serialized_item,
                    default_lore,
                    inventory_id,
                    NULL,
                    created_at,
                    NULL,
                    NULL
                FROM warehouse_items
                WHERE id = ?
                """)) {
            statement.setInt(1, subCategoryId);
            statement.setInt(2, itemId);
            statement.executeUpdate();
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Rewrites the row in place as a subcategory link: inventory_id is cleared, subcategory_id is
     * set and default_lore is replaced by the given lore.
     */
    public static void convertItemToSubCategoryLink(int itemId, int subCategoryId, String lore) {
        try (Connection connection = DatabaseManager.getConnection();
             PreparedStatement statement = connection.prepareStatement("""

                                                UPDATE warehouse_items
                SET
                    inventory_id = NULL,
                    subcategory_id = ?,
                    default_lore = ?
                WHERE id = ?
                """)) {
            statement.setInt(1, subCategoryId);
            statement.setString(2, lore);
            statement.setInt(3, itemId);
            statement.executeUpdate();
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }
}
