/*
 * Scheduled task that, on each run, goes through the registered warehouse chests and processes the
 * contents of those in loaded chunks. It then tells each chest's owner, if online, how many items
 * and stacks were processed. A chest with nothing processed produces no message.
 */
package com.obrelia.rswarehouse.chestautoprocess;

import com.obrelia.rswarehouse.deposit.WarehouseChestProcessor;
import com.obrelia.rswarehouse.deposit.dao.ChestDAO;
import com.obrelia.rswarehouse.deposit.dao.WarehouseChestDAO;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class ChestAutoProcessingTask extends BukkitRunnable {

    @Override
    public void run() {

        List<Block> chests =
                WarehouseChestDAO.getAllWarehouseChests();

        // Shifting a block coordinate right by 4 gives its chunk coordinate, rounding toward
        // negative infinity: x = 33 gives chunk 2, and x = -1 gives chunk -1.
        for (Block block : chests) {

            // Chests in unloaded chunks are skipped. They are handled on a later run once their
            // chunk is loaded; asking the world does not load it, as fetching the chunk would.
            if (!block.getWorld().isChunkLoaded(block.getX() >> 4, block.getZ() >> 4)) {
                continue;
            }

            // A stored location whose block is no longer a chest is skipped.
            if (!(block.getState() instanceof Chest chest)) {
                continue;
            }

            ChestDAO.getOwnerName(chest.getBlock());

            ChestDAO.getOwnerUuid(chest.getBlock());

            // Index 0 holds the stack count and index 1 the item count, as the message below
            // reports them.
            int[] results =
                    WarehouseChestProcessor.processWarehouseChest(chest);

            int processedStacks = results[0];
            int processedItems = results[1];

            if (processedStacks <= 0) {
                continue;
            }

            Player owner =
                    ChestDAO.getOnlineOwner(chest);

            if (owner == null) {
                continue;
            }

            owner.sendMessage(
                    "§aYour Community Warehouse processed "
                            + processedItems
                            + " item"
                            + (processedItems == 1 ? "" : "s")
                            + " from "
                            + processedStacks
                            + " stack"
                            + (processedStacks == 1 ? "" : "s")
                            + "."
            );
        }
    }
}
