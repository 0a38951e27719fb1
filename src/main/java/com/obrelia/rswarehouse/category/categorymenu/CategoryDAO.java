/*
 * Reads and deletes rows of the warehouse_categories table for the menu code. Each static method
 * opens its own connection through DatabaseManager, binds its parameters with a prepared statement
 * and closes its resources with try-with-resources, so calls share no state and may run in any
 * order. Failures are printed and swallowed, never thrown: callers see an empty or partial list,
 * null, false, or no change at all.
 */
package com.obrelia.rswarehouse.category.categorymenu;

import com.obrelia.rswarehouse.database.DatabaseManager;
import com.obrelia.rswarehouse.model.WarehouseCategory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** Provides database operations related to warehouse categories */
public class CategoryDAO {


    /** Retrieves all top-level categories ordered by display order */
    public static List<WarehouseCategory> getCategories() {
        // Rows are added as they are read, so an SQL error partway through the loop returns the
        // categories mapped up to that point.
        List<WarehouseCategory> list = new ArrayList<>();

        // Only rows with no parent are returned, sorted ascending by display_order; rows with
        // equal display_order come back in whatever order the database yields.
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
            WHERE parent_category_id IS NULL
            ORDER BY display_order ASC
            """;

        try (Connection conn = DatabaseManager.getConnection();
             PreparedStatement ps = conn.prepareStatement(sql);
             ResultSet rs = ps.executeQuery()) {

            while (rs.next()) {
                // getInt returns 0 for an SQL NULL, so getObject is checked first to keep a
                // missing parent as null instead of id 0; with this query's WHERE filter the
                // parent is always null.
                list.add(new WarehouseCategory(
                        rs.getInt("id"),
                        rs.getObject("parent_category_id") == null
                                ? null
                                : rs.getInt("parent_category_id"),
                        rs.getString("internal_name"),
                        rs.getString("display_name"),
                        rs.getString("material"),
                        rs.getString("lore"),
                        rs.getInt("display_order"),
                        rs.getInt("page"),
                        rs.getInt("slot")
                ));
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }


    /** Retrieves a category by id */
    public static WarehouseCategory getCategoryById(int id) {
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
                WHERE id = ?
                """;

        try (Connection conn = DatabaseManager.getConnection();
             PreparedStatement ps = conn.prepareStatement(sql)) {

            ps.setInt(1, id);

            ResultSet rs = ps.executeQuery();

            // Only the first row is read; no matching row and an SQL error both fall through to
            // the null return, which CategoryOptionsMenuListener checks before using the result.
            if (rs.next()) {
                return new WarehouseCategory(
                        rs.getInt("id"),
                        rs.getObject("parent_category_id") == null
                                ? null
                                : rs.getInt("parent_category_id"),
                        rs.getString("internal_name"),
                        rs.getString("display_name"),
                        rs.getString("material"),
                        rs.getString("lore"),
                        rs.getInt("display_order"),
                        rs.getInt("page"),
                        rs.getInt("slot")
                );
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }


    /** Checks if a category exists by name */
    public static boolean categoryExists(String name) {

        // Both sides are lowercased, so the match ignores case: the name "Food" finds a row stored
        // as "food". LIMIT 1 stops at the first hit because only existence matters.
        String sql = """
            SELECT 1
            FROM warehouse_categories
            WHERE LOWER(internal_name) = LOWER(?)
            LIMIT 1
            """;

        try (Connection conn = DatabaseManager.getConnection();
             PreparedStatement ps = conn.prepareStatement(sql)) {

            ps.setString(1, name);

            ResultSet rs = ps.executeQuery();

            // True when at least one row matched; an SQL error gives false, the same answer as a
            // missing name.
            return rs.next();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return false;
    }

    /** Deletes a category by id */
    public static void deleteCategory(int id) {

        // An id with no row affects zero rows and raises nothing. Checks such as whether the
        // category still holds items are left to the caller, as CategoryOptionsMenuListener does
        // before calling this.
        String sql = """
            DELETE
            FROM warehouse_categories
            WHERE id = ?
            """;

        try (Connection conn = DatabaseManager.getConnection();
             PreparedStatement ps = conn.prepareStatement(sql)) {

            ps.setInt(1, id);

            ps.executeUpdate();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
