/*
 * Reads and changes the stored quantity of warehouse_inventory rows by id, and deletes rows. Each
 * method opens its own connection and runs one statement. Errors are printed and not rethrown, so
 * to callers a failed write looks the same as a successful one. Adds and removals are relative SQL
 * arithmetic rather than a read followed by a write, so the database applies each change to
 * whatever value is current at that moment.
 */
package com.obrelia.rswarehouse.inventory;

import com.obrelia.rswarehouse.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class InventoryQuantityDAO {

    /**
     * Removes the whole row; an unknown id deletes nothing.
     */
    public static void deleteInventory(int inventoryId) {

        try (
                Connection connection =
                        DatabaseManager.getConnection();

                PreparedStatement statement =
                        connection.prepareStatement("""
                DELETE
                FROM warehouse_inventory
                WHERE id = ?
                """)
        ) {

            statement.setInt(1, inventoryId);

            statement.executeUpdate();

        } catch (
                SQLException exception
        ) {

            exception.printStackTrace();

        }

    }
    /**
     * Returns the row's quantity, or 0 when no row has that id or the query fails, so a missing
     * row cannot be told apart from an empty one.
     */
    public static long getInventoryQuantity(
            int inventoryId
    ) {

        try (

                Connection connection =
                        DatabaseManager.getConnection()

        ) {

            PreparedStatement statement =
                    connection.prepareStatement("""
                SELECT quantity
                FROM warehouse_inventory
                WHERE id = ?
                """);

            statement.setInt(
                    1,
                    inventoryId
            );

            ResultSet resultSet =
                    statement.executeQuery();

            if (resultSet.next()) {

                return resultSet.getLong(
                        "quantity"
                );

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return 0;

    }

    /**
     * Adds quantity to the stored value instead of replacing it: a stored 100 with quantity 25
     * becomes 125, and a negative quantity lowers it.
     */
    public static void updateInventoryQuantity(
            int inventoryId,
            long quantity
    ) {

        try (

                Connection connection =
                        DatabaseManager.getConnection()

        ) {

            PreparedStatement statement =
                    connection.prepareStatement("""
                        UPDATE warehouse_inventory
                        SET quantity = quantity + ?
                        WHERE id = ?
                        """);

            statement.setLong(1, quantity);

            statement.setInt(2, inventoryId);

            statement.executeUpdate();

        } catch (Exception e) {

            e.printStackTrace();

        }

    }


    /**
     * Works like updateInventoryQuantity but subtracts: a stored 100 with quantity 30 becomes 70.
     */
    public static void removeInventoryQuantity(
            int inventoryId,
            long quantity
    ) {

        try (

                Connection connection =
                        DatabaseManager.getConnection()

        ) {

            PreparedStatement statement =
                    connection.prepareStatement("""
                        UPDATE warehouse_inventory
                        SET quantity = quantity - ?
                        WHERE id = ?
                        """);

            statement.setLong(1, quantity);

            statement.setInt(2, inventoryId);

            statement.executeUpdate();

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

}
