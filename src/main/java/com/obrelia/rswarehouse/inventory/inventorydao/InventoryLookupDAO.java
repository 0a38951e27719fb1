/*
 * Finds the inventory row that holds a given item by reading every row, deserializing its stored
 * item and comparing the two after both are reduced to a base form with
 * ItemStackUtils.createBaseItem. The cost grows with the number of rows, since no SQL filter
 * narrows the search.
 */
package com.obrelia.rswarehouse.inventory.inventorydao;

import com.obrelia.rswarehouse.database.DatabaseManager;
import com.obrelia.rswarehouse.utils.ItemStackUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.bukkit.inventory.ItemStack;

public class InventoryLookupDAO {
    public static Integer findInventoryId(
            ItemStack item
    ) {

        try (
                Connection connection =
                        DatabaseManager.getConnection()
        ) {

            PreparedStatement statement =
                    connection.prepareStatement("""
                    SELECT id, serialized_item
                    FROM warehouse_inventory
                    """);

            ResultSet resultSet =
                    statement.executeQuery();

            while (resultSet.next()) {

                ItemStack stored =
                        ItemStackUtils.deserialize(
                                resultSet.getString(
                                        "serialized_item"
                                )
                        );

                // Rows whose stored text fails to deserialize are skipped rather than ending the
                // search.
                if (stored == null) {
                    continue;
                }

                stored =
                        ItemStackUtils.createBaseItem(
                                stored
                        );

                stored =
                        ItemStackUtils.createBaseItem(
                                stored
                        );

                // The caller's stack is cloned, so the normalizing step works on a copy.
                ItemStack compare =
                        ItemStackUtils.createBaseItem(
                                item.clone()
                        );

                // EXACT MATCH CHECK
                if (stored.isSimilar(compare)) {

                    // isSimilar compares type and meta but not stack size, so the first row whose
                    // base item matches wins, whatever its quantity.
                    return resultSet.getInt("id");

                }

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        // null means either that nothing matched or that the query failed.
        return null;
    }

}
