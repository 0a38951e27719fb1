/*
 * Creates warehouse_inventory rows from Bukkit item stacks and returns their generated ids.
 * createParentInventoryItem inserts a zero-quantity row through createInventoryItem, and only
 * after that registers a warehouse reference for the new id. A result of -1 means the insert
 * failed, and in that case no reference is created.
 */
package com.obrelia.rswarehouse.inventory.inventorydao;

import com.obrelia.rswarehouse.database.DatabaseManager;
import com.obrelia.rswarehouse.references.referencesdao.WarehouseReferenceDAO;
import com.obrelia.rswarehouse.utils.ItemStackUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;

import org.bukkit.inventory.ItemStack;

public class InventoryCreationDAO {

    public static Integer createParentInventoryItem(
            ItemStack item,
            String discovererUuid,
            String discovererName
    ) {

        int inventoryId =
                createInventoryItem(
                        item,
                        0,
                        discovererUuid,
                        discovererName
                );

        if (inventoryId == -1) {

            return -1;

        }

        // CREATE PARENT REFERENCE
        WarehouseReferenceDAO.createWarehouseItemReference(
                item,
                inventoryId
        );

        return inventoryId;

    }

    public static int createInventoryItem(
            ItemStack item,
            long quantity,
            String discovererUuid,
            String discovererName
    ) {

        // The item is stored as its serialized text; InventoryLookupDAO later deserializes these
        // values to match items.
        String serializedItem =
                ItemStackUtils.serialize(
                        item
                );

        try (

                Connection connection =
                        DatabaseManager.getConnection()

        ) {

            // RETURN_GENERATED_KEYS lets the new row's id be read back below without a second
            // query.
            PreparedStatement statement =
                    connection.prepareStatement("""
                        
                        INSERT INTO warehouse_inventory (
                            serialized_item,
                            quantity,
                            discoverer_uuid,
                            discoverer_name,
                            discovered_date
                        )
                        VALUES (?, ?, ?, ?, ?)
                        """, Statement.RETURN_GENERATED_KEYS);

            statement.setString(1, serializedItem);

            statement.setLong(2, quantity);

            statement.setString(3, discovererUuid);

            statement.setString(4, discovererName);

            // The discovery date is stored as ISO year-month-day text taken from the server's
            // default zone, which is the form ItemsBuilder parses.
            statement.setString(
                    5,
                    LocalDate.now().toString()
            );

            statement.executeUpdate();

            ResultSet resultSet =
                    statement.getGeneratedKeys();

            if (resultSet.next()) {

                return resultSet.getInt(1);

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        // Reached when the insert throws or the driver returns no key.
        return -1;
    }
}
