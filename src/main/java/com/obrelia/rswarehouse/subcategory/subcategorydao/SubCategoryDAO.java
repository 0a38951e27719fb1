/*
 * Database access for subcategories, which are warehouse_categories rows with a non-null
 * parent_category_id. Each method opens its own connection. SQL errors are printed and swallowed,
 * and the method returns a fallback (a partial or empty list, false, or 0) instead of throwing.
 * Deleting a subcategory together with the item that links to it runs in one transaction, so one
 * row is never removed without the other.
 */
package com.obrelia.rswarehouse.subcategory.subcategorydao;

import com.obrelia.rswarehouse.database.DatabaseManager;
import com.obrelia.rswarehouse.model.WarehouseCategory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SubCategoryDAO {

    /**
     * Returns subcategories in display_order. On an SQL error it returns whatever rows were read
     * before the failure, possibly none.
     */
    public static List<WarehouseCategory> getSubCategories() {
        List<WarehouseCategory> categories = new ArrayList<>();

        String sql = """
                SELECT
                    id,
                    parent_category_id,
                    internal_name,
                    display_name,
                    material,
                    lore,
                    display_order,
                    page,
                    slot
                FROM warehouse_categories
                WHERE parent_category_id IS NOT NULL
                ORDER BY display_order ASC
                """;

        try (
                Connection connection = DatabaseManager.getConnection();
                PreparedStatement statement = connection.prepareStatement(sql);
                ResultSet result = statement.executeQuery()
        ) {
            while (result.next()) {

                // parent_category_id is checked through getObject first because getInt returns 0
                // for SQL NULL. The WHERE clause already excludes NULL, so this only guards the
                // mapping.
                categories.add(new WarehouseCategory(
                        result.getInt("id"),
                        result.getObject("parent_category_id") == null
                                ? null
                                : result.getInt("parent_category_id"),
                        result.getString("internal_name"),
                        result.getString("display_name"),
                        result.getString("material"),
                        result.getString("lore"),
                        result.getInt("display_order"),
                        result.getInt("page"),
                        result.getInt("slot")
                ));
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return categories;
    }

    /**
     * True only when no item filed in this subcategory has an inventory_id. Items without an
     * inventory_id are not counted. A database error returns false, so a failure reads as not
     * empty.
     */
    public static boolean isSubCategoryEmpty(int subCategoryId) {
        String sql = """
            SELECT COUNT(*)
            FROM warehouse_items
            WHERE category_id = ?
              AND inventory_id IS NOT NULL
            """;

        try (Connection connection = DatabaseManager.getConnection();
             PreparedStatement statement = connection.prepareStatement(sql)) {

            statement.setInt(1, subCategoryId);

            try (ResultSet resultSet = statement.executeQuery()) {
                if (resultSet.next()) {
                    return resultSet.getInt(1) == 0;
                }
            }

        } catch (SQLException exception) {
            exception.printStackTrace();
        }

        // Also reached when COUNT yields no row, which is likewise treated as not empty.
        return false;
    }

    /**
     * Deletes only the warehouse_categories row. It returns nothing, so a printed failure is
     * invisible to the caller.
     */
    public static void deleteSubCategory(int subCategoryId) {
        String sql = """
                DELETE FROM warehouse_categories
                WHERE id = ?
                """;

        try (Connection connection = DatabaseManager.getConnection();
             PreparedStatement statement = connection.prepareStatement(sql)) {

            statement.setInt(1, subCategoryId);
            statement.executeUpdate();

        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Deletes the link item and the subcategory as one unit, and returns true only when each
     * statement removed exactly one row. For example, if the link item was already gone, its
     * delete affects 0 rows, the transaction is rolled back and the subcategory row remains.
     */
    public static boolean deleteSubCategoryAndLinkItem(int subCategoryId, int linkItemId) {
        String deleteItemSql = """
                DELETE FROM warehouse_items
                WHERE id = ?
                """;

        String deleteSubCategorySql = """
                DELETE FROM warehouse_categories
                WHERE id = ?
                """;

        try (Connection connection = DatabaseManager.getConnection()) {
            // With auto-commit off, both deletes belong to one transaction that the commit or
            // rollback below ends.
            connection.setAutoCommit(false);

            try (PreparedStatement deleteItemStatement = connection.prepareStatement(deleteItemSql);
                 PreparedStatement deleteSubCategoryStatement = connection.prepareStatement(deleteSubCategorySql)) {

                deleteItemStatement.setInt(1, linkItemId);
                int deletedItemRows = deleteItemStatement.executeUpdate();

                deleteSubCategoryStatement.setInt(1, subCategoryId);
                int deletedSubCategoryRows = deleteSubCategoryStatement.executeUpdate();

                if (deletedItemRows != 1 || deletedSubCategoryRows != 1) {
                    connection.rollback();
                    return false;
                }

                connection.commit();
                return true;

            } catch (SQLException exception) {
                connection.rollback();
                exception.printStackTrace();
                return false;
            } finally {
                // Runs on every path, including the early returns, so the connection is back on
                // auto-commit before try-with-resources closes it.
                connection.setAutoCommit(true);
            }

        } catch (SQLException exception) {
            // Reached when the connection cannot be opened, or when rollback or resetting
            // auto-commit itself fails.
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * Counts items whose subcategory_id points at this subcategory. An SQL error returns 0, which
     * cannot be told apart from having no references.
     */
    public static int countSubCategoryReferences(int subCategoryId) {
        String sql = """
                SELECT COUNT(*)
                FROM warehouse_items
                WHERE subcategory_id = ?
                """;

        try (Connection connection = DatabaseManager.getConnection();
             PreparedStatement statement = connection.prepareStatement(sql)) {

            statement.setInt(1, subCategoryId);

            try (ResultSet resultSet = statement.executeQuery()) {
                if (resultSet.next()) {
                    return resultSet.getInt(1);
                }
            }

        } catch (SQLException exception) {
            exception.printStackTrace();
        }

        return 0;
    }
}
