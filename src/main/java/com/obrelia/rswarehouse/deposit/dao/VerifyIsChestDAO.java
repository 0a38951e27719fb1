/*
 * Checks whether a block's exact world and coordinates appear in the warehouse chest registry.
 */
package com.obrelia.rswarehouse.deposit.dao;

import com.obrelia.rswarehouse.RSWarehouse;
import com.obrelia.rswarehouse.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.bukkit.block.Block;

public class VerifyIsChestDAO{

    /**
     * The close listener and the chest resolution helpers both use this as their registration
     * test.
     */
    public static boolean isWarehouseChest(Block block) {

        try (Connection connection =
                     DatabaseManager.getConnection()) {

            PreparedStatement statement =
                    connection.prepareStatement(
                            """
                            SELECT 1
                            FROM warehouse_chests
                            WHERE world = ?
                            AND x = ?
                            AND y = ?
                            AND z = ?
                            """
                    );

            statement.setString(
                    1,
                    block.getWorld().getName()
            );

            statement.setInt(2, block.getX());
            statement.setInt(3, block.getY());
            statement.setInt(4, block.getZ());

            ResultSet resultSet =
                    statement.executeQuery();

            // Any matching row makes the result true; the selected value itself is never read.
            return resultSet.next();

        } catch (Exception e) {

            // A database failure is logged and reported as false, so callers cannot tell an error
            // from an unregistered block and will skip processing.
            RSWarehouse.getInstance()
                    .getLogger()
                    .severe(
                            "Failed checking Community Warehouse chest registration."
                    );
        }

        return false;
    }
}
