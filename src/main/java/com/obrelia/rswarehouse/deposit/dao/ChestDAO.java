/*
 * Reads the owner recorded for a registered warehouse chest, keyed by world name and block
 * coordinates. The two column lookups each run their own query. They yield null when no row
 * matches or when the query fails, and a failure is logged. The helpers build on the UUID lookup
 * to find an online owner or to test ownership.
 */
package com.obrelia.rswarehouse.deposit.dao;

import com.obrelia.rswarehouse.RSWarehouse;
import com.obrelia.rswarehouse.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;

public class ChestDAO {

    /**
     * Only the first matching row is read. Location columns are matched exactly, so the block
     * passed must be the registered one, not the other half of a double chest.
     */
    public static String getOwnerUuid(Block block) {

        try (Connection connection =
                     DatabaseManager.getConnection()) {

            PreparedStatement statement =
                    connection.prepareStatement(
                            """
            SELECT owner_uuid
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

            if (resultSet.next()) {

                return resultSet.getString(
                        "owner_uuid"
                );
            }

        } catch (Exception e) {

            RSWarehouse.getInstance()
                    .getLogger()
                    .severe(
                            "Failed getting warehouse owner UUID."
                    );
        }

        return null;
    }

    /**
     * Same location match as getOwnerUuid, returning the name stored when the chest was
     * registered.
     */
    public static String getOwnerName(Block block) {

        try (Connection connection =
                     DatabaseManager.getConnection()) {

            PreparedStatement statement =
                    connection.prepareStatement(
                            """
            SELECT owner_name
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

            if (resultSet.next()) {

                return resultSet.getString(
                        "owner_name"
                );
            }

        } catch (Exception e) {

            RSWarehouse.getInstance()
                    .getLogger()
                    .severe(
                            "Failed getting warehouse owner name."
                    );
        }

        return null;
    }

    public static Player getOnlineOwner(
            Chest chest
    ) {

        String ownerUuid =
                getOwnerUuid(chest.getBlock());

        if (ownerUuid == null) {
            return null;
        }

        try {

            // Bukkit.getPlayer returns null for an offline player, so null covers both an absent
            // owner and one who is not online.
            return Bukkit.getPlayer(
                    UUID.fromString(ownerUuid)
            );

        } catch (IllegalArgumentException e) {

            // A stored value that is not a valid UUID string is treated as no owner.
            return null;
        }
    }

    public static boolean isOwner(
            Block block,
            Player player
    ) {

        String ownerUuid = getOwnerUuid(block);

        // Comparison is on the string form of the UUID; an unregistered block or failed lookup
        // gives false.
        return ownerUuid != null
                && ownerUuid.equals(player.getUniqueId().toString());
    }
}
