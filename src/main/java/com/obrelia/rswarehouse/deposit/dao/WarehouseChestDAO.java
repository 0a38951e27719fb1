/*
 * Manages the warehouse chest registry, which is keyed by world name and block coordinates. It
 * adds and removes rows, resolves a chest block to its registered half, and loads each registered
 * location as a block. Registering a chest also renames it in the world, using a configured name.
 * The database methods log and swallow failures, so a caller sees only a missing effect, a null or
 * a shorter list.
 */
package com.obrelia.rswarehouse.deposit.dao;

import com.obrelia.rswarehouse.RSWarehouse;
import com.obrelia.rswarehouse.config.ConfigManager;
import com.obrelia.rswarehouse.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.DoubleChest;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryHolder;

public class WarehouseChestDAO {

    /**
     * Deletes every row at the block's location; a block with no row is a silent no-op.
     */
    public static void unregisterChest(Block block) {

        try (Connection connection =
                     DatabaseManager.getConnection()) {

            PreparedStatement statement =
                    connection.prepareStatement(
                            """
                            DELETE FROM warehouse_chests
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

            statement.executeUpdate();

        } catch (Exception e) {

            RSWarehouse.getInstance()
                    .getLogger()
                    .severe(
                            "Failed to unregister Community Warehouse chest."
                    );
        }
    }

    /**
     * Stores the registering player as owner, with both UUID and current name, and the creation
     * time as the decimal text of System.currentTimeMillis().
     */
    public static void registerChest(
            Block block,
            Player player
    ) {

        try (Connection connection =
                     DatabaseManager.getConnection()) {

            PreparedStatement statement =
                    connection.prepareStatement(
                            """

                                    INSERT INTO warehouse_chests (
                                    world,
                                    x,
                                    y,
                                    z,
                                    owner_uuid,
                                    owner_name,
                                    created_at
                            )
                                    VALUES (?, ?, ?, ?, ?, ?, ?)
                            """
                    );

            statement.setString(
                    1,
                    block.getWorld().getName()
            );

            statement.setInt(2, block.getX());
            statement.setInt(3, block.getY());
            statement.setInt(4, block.getZ());

            statement.setString(
                    5,
                    player.getUniqueId().toString()
            );

            statement.setString(
                    6,
                    player.getName()
            );

            statement.setString(
                    7,
                    String.valueOf(
                            System.currentTimeMillis()
                    )
            );

            statement.executeUpdate();

            // The rename runs only after the insert succeeds, since an insert failure jumps to the
            // catch; a block that is not a chest is registered without being renamed.
            if (block.getState() instanceof Chest chest) {

                // The configured name falls back to the default text when the key is absent.
                chest.customName(
                        Component.text(
                                ConfigManager.get()
                                        .getString(
                                                "warehouse-chest-name",
                                                "Community Warehouse"
                                        )
                        )
                );

                // The chest state is a snapshot, so update() is needed to write the new name back
                // to the block.
                chest.update();
            }

        } catch (Exception e) {

            RSWarehouse.getInstance()
                    .getLogger()
                    .severe(
                            "Failed to register Community Warehouse chest."
                    );
        }
    }

    /**
     * Resolves a clicked block to the block actually stored in the registry. It checks the block
     * itself first, then the left and right halves of a double chest in that order. It returns
     * null when none is registered or the block is not a chest.
     */
    public static Block getWarehouseChest(Block block) {

        // DIRECT CHEST
        if (VerifyIsChestDAO.isWarehouseChest(block)) {

            return block;
        }

        if (block.getState() instanceof Chest chest) {

            InventoryHolder holder =
                    chest.getInventory().getHolder();

            // A single chest that is not registered has no other half to try, so it resolves to
            // null.
            if (holder instanceof DoubleChest doubleChest) {

                // LEFT SIDE
                if (doubleChest.getLeftSide()
                        instanceof Chest leftChest
                        && VerifyIsChestDAO.isWarehouseChest(
                        leftChest.getBlock()
                )) {
                    return leftChest.getBlock();
                }

                // RIGHT SIDE
                if (doubleChest.getRightSide()
                        instanceof Chest rightChest
                        && VerifyIsChestDAO.isWarehouseChest(
                        rightChest.getBlock()
                )) {
                    return rightChest.getBlock();
                }

                return null;
            }

            return null;
        }

        return null;
    }

    /**
     * Builds a Block for each stored location in a loaded world. It never returns null, and on a
     * query failure it returns whatever rows were read before the error.
     */
    public static List<Block> getAllWarehouseChests() {

        List<Block> chests = new ArrayList<>();

        try (Connection connection =
                     DatabaseManager.getConnection()) {

            PreparedStatement statement =
                    connection.prepareStatement(
                            """
                            SELECT world, x, y, z
                            FROM warehouse_chests
                            """
                    );

            ResultSet resultSet =
                    statement.executeQuery();

            while (resultSet.next()) {

                String worldName =
                        resultSet.getString("world");

                World world =
                        Bukkit.getWorld(worldName);

                // Rows whose world is not currently loaded are skipped rather than removed, so
                // they are returned again once that world is loaded.
                if (world == null) {
                    continue;
                }

                int x = resultSet.getInt("x");
                int y = resultSet.getInt("y");
                int z = resultSet.getInt("z");

                Block block =
                        world.getBlockAt(x, y, z);

                // No block type check is made here, so a location whose chest was removed still
                // yields a block.
                chests.add(block);
            }

        } catch (Exception e) {

            RSWarehouse.getInstance()
                    .getLogger()
                    .severe(
                            "Failed loading warehouse chests."
                    );
        }

        return chests;
    }
}
