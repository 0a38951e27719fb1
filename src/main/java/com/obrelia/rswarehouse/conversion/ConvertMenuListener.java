/*
 * Handles a sneaking player's main-hand interaction with a chest while holding a stick. The
 * clicked block, or the warehouse chest it resolves to, is stored in the player's GUI session. The
 * listener then checks whether that block, or either half of a double chest, is a warehouse chest.
 * Operators and owners get the main menu and other players the category browser; any other chest
 * opens the convert menu. convertBack later reads the selection stored here to unregister the
 * chest and clear its name.
 */
package com.obrelia.rswarehouse.conversion;

import com.obrelia.rswarehouse.constants.RSConstants;
import com.obrelia.rswarehouse.deposit.dao.ChestDAO;
import com.obrelia.rswarehouse.deposit.dao.VerifyIsChestDAO;
import com.obrelia.rswarehouse.deposit.dao.WarehouseChestDAO;
import com.obrelia.rswarehouse.navigation.NavigationManager;
import com.obrelia.rswarehouse.session.GuiSession;
import com.obrelia.rswarehouse.session.GuiSessionManager;
import com.obrelia.rswarehouse.utils.RSMessageUtils;

import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.DoubleChest;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class ConvertMenuListener implements Listener {

    @EventHandler
    public void onPlayerInteractBlock(PlayerInteractEvent event) {
        Player player = event.getPlayer();

        // Interact events fire once per hand, so only the main-hand event continues and each click
        // opens one GUI.
        if (event.getHand() != EquipmentSlot.HAND) {
            return;
        }

        Block block = event.getClickedBlock();

        // Clicks on air carry no block.
        if (block == null) {
            return;
        }

        if (!player.isSneaking()) {
            return;
        }

        if (block.getType() != RSConstants.REQUIRED_TARGET_BLOCK) {
            return;
        }

        ItemStack heldItem = player.getInventory().getItemInMainHand();

        if (heldItem.getType() != RSConstants.REQUIRED_HELD_ITEM) {
            return;
        }

        // Cancel the event to disable any other plugins onInteract
        event.setCancelled(true);
        GuiSession session = GuiSessionManager.getSession(player);

        // When the DAO resolves the clicked block to a registered warehouse chest, that block
        // becomes the selection; otherwise the clicked block does.
        Block warehouseBlock = WarehouseChestDAO.getWarehouseChest(block);

        if (warehouseBlock != null) {
            session.setSelectedBlock(warehouseBlock);
        } else {
            session.setSelectedBlock(block);
        }

        // The clicked block is checked first, and the double-chest halves are checked only if that
        // fails.
        boolean warehouseChest = VerifyIsChestDAO.isWarehouseChest(block);

        if (!warehouseChest && block.getState() instanceof Chest chest) {

            InventoryHolder holder = chest.getInventory().getHolder();

            // A single chest's holder is the chest itself, so this branch runs only for double
            // chests, where registering either half is enough.
            if (holder instanceof DoubleChest doubleChest) {

                // Check left side
                if (doubleChest.getLeftSide() instanceof Chest leftChest) {
                    if (VerifyIsChestDAO.isWarehouseChest(leftChest.getBlock())) {
                        warehouseChest = true;
                    }
                }

                // Check right side
                if (doubleChest.getRightSide() instanceof Chest rightChest) {
                    if (VerifyIsChestDAO.isWarehouseChest(rightChest.getBlock())) {
                        warehouseChest = true;
                    }
                }
            }
        }

        if (warehouseChest) {
            // The chest is resolved again here, and falling back to the clicked block keeps
            // selectedBlock non-null for the ownership check.
            Block selectedBlock = WarehouseChestDAO.getWarehouseChest(block);
            if (selectedBlock == null) {
                selectedBlock = block;
            }

            // Operators skip the ownership lookup entirely.
            if (player.isOp() || ChestDAO.isOwner(selectedBlock, player)) {
                NavigationManager.clear(player);
                // The selection is written again after clear, so the main menu sees this block
                // whatever clear did to the session.
                GuiSessionManager.getSession(player)
                        .setSelectedBlock(selectedBlock);
                NavigationManager.openMain(player);
            } else {
                NavigationManager.clear(player);
                // Non-owners get the read-only style category browser at page 1 instead of the
                // management menu.
                NavigationManager.openCategory(player, 1);
            }

            return;
        }

        // Reached only for chests where neither the block nor either double-chest half is a
        // warehouse chest.
        ConvertMenu.open(player);

    }

    public Block getSelectedBlock(Player player) {
        return GuiSessionManager.getSession(player).getSelectedBlock();
    }

    /**
     * Depends on the selection stored by the interact handler; with none stored, it just closes
     * the inventory.
     */
    public void convertBack(Player player) {
        GuiSession session = GuiSessionManager.getSession(player);
        Block block = session.getSelectedBlock();

        if (block == null) {
            player.closeInventory();
            return;
        }

        // Remove from database
        WarehouseChestDAO.unregisterChest(block);

        // Restore chest
        if (block.getState() instanceof Chest chest) {
            // Setting the custom name to null restores the default chest title. update() writes
            // the changed state back to the world; without it the name change would not take
            // effect.
            chest.customName(null);
            chest.update();
        }

        RSMessageUtils.success(player, "Warehouse Chest removed.");
        player.closeInventory();
    }

}
