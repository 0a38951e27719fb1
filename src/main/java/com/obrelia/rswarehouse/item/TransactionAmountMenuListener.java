/*
 * Handles clicks in the "ITEM_ACTION" menu and cancels them so no stack moves. It then checks the
 * slot in a fixed order: variant buttons, the back button in slot 4, the confirm item in slot 13,
 * and last the amount step buttons. The pending amount lives in the player's TransactionSession
 * and is signed, positive to deposit and negative to withdraw. Each change is stored there, and
 * the menu is reopened so its title and lore are redrawn.
 */
package com.obrelia.rswarehouse.item;

import com.obrelia.rswarehouse.item.itemdao.ItemDAO;
import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
import com.obrelia.rswarehouse.model.WarehouseItem;
import com.obrelia.rswarehouse.session.GuiSession;
import com.obrelia.rswarehouse.session.GuiSessionManager;
import com.obrelia.rswarehouse.session.TransactionSession;
import com.obrelia.rswarehouse.utils.ItemStackUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class TransactionAmountMenuListener implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        if (!(event.getInventory().getHolder() instanceof RSMenuHolder holder)) return;
        if (!holder.getMenuId().equals("ITEM_ACTION")) return;

        // Cancelling comes before the top-inventory check, so clicks in the player's own inventory
        // are also blocked while this menu is open.
        event.setCancelled(true);
        // A click in the player's own inventory is not a menu button.
        if (event.getClickedInventory() != event.getView().getTopInventory()) return;

        GuiSession session = GuiSessionManager.getSession(player);
        TransactionSession itemSession = session.getItemActionSession();
        if (itemSession == null) return;

        int amount = itemSession.getAmount();
        int itemId = itemSession.getWarehouseItemId();
        WarehouseItem warehouseItem = ItemDAO.getItemById(itemId);
        if (warehouseItem == null) return;

        // Variant buttons are tried first. The handler claims slots 0–2 only when the clicked icon
        // carries its variant key, so a filler pane in those slots falls through.
        if (TransactionVariantHandler.handle(player, event.getSlot(), event.getCurrentItem(), warehouseItem)) return;

        // ===== Back button =====
        if (event.getSlot() == 4) {
            ItemsMenu.open(player, session.getItemsCategoryId(), session.getItemsCategoryName(), session.getItemsPage());
            return;
        }

        // The stored item is rebuilt so it can serve as the template for counting the player's
        // matching items and for the transaction itself.
        ItemStack item = ItemStackUtils.deserialize(warehouseItem.serializedItem());
        if (item == null) return;
        long playerHas = TransactionUtils.getPlayerItemCount(player, item);

        // ===== Confirm button =====
        if (event.getSlot() == 13) {
            // The deposit handler returns true for every positive amount, so only zero or negative
            // amounts get past this line.
            if (TransactionConfirmHandler.handle(player, itemSession, item, amount)) return;
            if (amount == 0) return;
            // The amount is cast to long before Math.abs so the most negative int can't overflow.
            // For example, amount -200 against a stock of 150 sends the message and resets the
            // amount to 0.
            if (amount < 0 && Math.abs((long) amount) > warehouseItem.quantity()) {
                player.sendMessage("§cNot enough items in stock.");
                itemSession.setAmount(0);
                TransactionAmountMenu.open(player, itemSession.getWarehouseItemId(), 0);
                return;
            }
            TransactionWithdrawHandler.handle(player, itemSession, item, amount);
            return;
        }

        // ====== CALCULATE MAX WITHDRAW ======
        long warehouseStock = warehouseItem.quantity();
        int inventoryCapacity = TransactionUtils.getAvailableCapacity(player, item);
        // A withdrawal is capped by both stock and free room: a stock of 500 with room for 320
        // gives 320. The count of items the player holds bounds deposits.
        long maxWithdraw = Math.min(warehouseStock, inventoryCapacity);

        // ===== Amount buttons =====
        Integer newAmount = TransactionAmountButtonHandler.handle(event.getSlot(), amount, playerHas, maxWithdraw);
        // A null result means the slot is not an amount button, so the amount and menu stay as
        // they are.
        if (newAmount == null) return;

        amount = newAmount;
        itemSession.setAmount(amount);
        TransactionAmountMenu.open(player, itemSession.getWarehouseItemId(), amount);
    }
}
