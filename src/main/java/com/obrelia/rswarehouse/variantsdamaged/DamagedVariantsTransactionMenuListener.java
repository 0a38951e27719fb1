/*
 * Handles clicks in the damaged variant transaction menu, using the pending amount, warehouse item
 * id and variant id held in the player's TransactionSession. Step buttons change the amount, clamp
 * it to what the player holds or can withdraw, store it back and reopen the menu with the new
 * title. Slot 13 commits the amount. A positive amount takes matching items from the player and
 * raises the variant quantity. A negative amount checks stock, free space and auto deposit before
 * giving items and lowering the quantity. After a successful commit the amount is reset to 0.
 */
package com.obrelia.rswarehouse.variantsdamaged;

import com.obrelia.rswarehouse.autodeposit.autodepositdao.AutoDepositDAO;
import com.obrelia.rswarehouse.item.TransactionAmountMenu;
import com.obrelia.rswarehouse.item.TransactionUtils;
import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
import com.obrelia.rswarehouse.model.DamagedVariant;
import com.obrelia.rswarehouse.session.GuiSession;
import com.obrelia.rswarehouse.session.GuiSessionManager;
import com.obrelia.rswarehouse.session.TransactionSession;
import com.obrelia.rswarehouse.utils.ItemStackUtils;
import com.obrelia.rswarehouse.utils.RSMessageUtils;
import com.obrelia.rswarehouse.variants.dao.DamagedVariantsDAO;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class DamagedVariantsTransactionMenuListener implements Listener {

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		if (!(event.getWhoClicked() instanceof Player player)) {
			return;
		}
		if (!(event.getInventory().getHolder() instanceof RSMenuHolder menuHolder)) {
			return;
		}
		if (!menuHolder.getMenuId().equals("DAMAGED_ITEM_ACTION")) {
			return;
		}

		// The click is cancelled before the top-inventory check, so clicks in the player's own
		// inventory are blocked too.
		event.setCancelled(true);
		// A click in the player's own inventory is not a menu button.
		if (event.getClickedInventory() != event.getView().getTopInventory()) {
			return;
		}

		GuiSession guiSession = GuiSessionManager.getSession(player);
		TransactionSession transactionSession = guiSession.getItemActionSession();
		// Without a session no variant was chosen through the list menu, so there is nothing to
		// act on.
		if (transactionSession == null) {
			return;
		}

		int lastSetAmount = transactionSession.getAmount();
		int warehouseItemId = transactionSession.getWarehouseItemId();
		int damagedVariantId = transactionSession.getVariantRecordId();

		// The variant is read again on every click, so the stock checks use the current quantity.
		DamagedVariant damagedVariant = DamagedVariantsDAO.getDamagedVariantById(damagedVariantId);
		if (damagedVariant == null) {
			return;
		}

		if (event.getSlot() == 4) {
			transactionSession.setAmount(0);
			TransactionAmountMenu.open(player, warehouseItemId, 0);
			return;
		}

		if (event.getSlot() == 5) {
			player.closeInventory();
		}

		// The stored stack is the reference for counting, removing and fitting items; if it can't
		// be deserialized, every button except slot 4 does nothing.
		ItemStack exampleItem = ItemStackUtils.deserialize(damagedVariant.serializedItem());
		if (exampleItem == null) {
			return;
		}
		long playerHas = TransactionUtils.getPlayerItemCount(player, exampleItem);

		if (event.getSlot() == 13) {
			if (lastSetAmount == 0) {
				return;
			}

			if (lastSetAmount > 0) {
				// isSimilar ignores stack size, so this one-item copy works only as a comparison
				// key.
				ItemStack toRemove = exampleItem.clone();
				toRemove.setAmount(1);
				// The quantity is raised only if the removal succeeded; otherwise nothing changes
				// and the pending amount stays.
				if (removeItems(player, toRemove, lastSetAmount)) {
					DamagedVariantsDAO.addDamagedVariantQuantity(damagedVariant.id(), lastSetAmount);
					player.sendMessage("§aYou have deposited " + lastSetAmount + " items.");
					transactionSession.setAmount(0);
					DamagedVariantsTransactionMenu.open(player, damagedVariantId, 0);
				}
			} else {
				int toWithdraw = Math.abs(lastSetAmount);

				// The checks run in order (stock, space, auto deposit filter), and each one
				// returns early, leaving the pending amount unchanged.
				if (toWithdraw > damagedVariant.quantity()) {
					RSMessageUtils.error(player, "There are not enough items in stock for this withdrawal.");
					return;
				}

				if (toWithdraw > getAvailableCapacity(player, exampleItem)) {
					RSMessageUtils.error(player, "You do not have enough inventory space for this withdrawal.");
					return;
				}

				ItemStack withdrawItem = exampleItem.clone();
				withdrawItem.setAmount(toWithdraw);

				if (AutoDepositDAO.shouldBlockWithdrawal(player.getUniqueId(), withdrawItem)) {
					RSMessageUtils.error(player, "Disable Auto Deposit or remove this item from your filter before withdrawing it.");
					return;
				}

				player.getInventory().addItem(withdrawItem);
				DamagedVariantsDAO.removeDamagedVariantQuantity(damagedVariant.id(), toWithdraw);
				player.sendMessage("§aYou have withdrawn " + toWithdraw + " items.");
				transactionSession.setAmount(0);
				DamagedVariantsTransactionMenu.open(player, damagedVariantId, 0);
			}

			return;
		}

		// A withdrawal is limited by both the warehouse stock and the free space for this item.
		long warehouseStock = damagedVariant.quantity();
		int bankedItemsCanFit = getAvailableCapacity(player, exampleItem);
		long maxWithdrawable = Math.min(warehouseStock, bankedItemsCanFit);

		switch (event.getSlot()) {
			case 9 -> lastSetAmount -= 64;
			case 10 -> lastSetAmount -= 16;
			case 11 -> lastSetAmount -= 1;
			case 15 -> lastSetAmount += 1;
			case 16 -> lastSetAmount += 16;
			case 17 -> lastSetAmount += 64;
			default -> {
				return;
			}
		}

		// For deposits, a player holding 20 at amount 10 who presses +16 gets 26, clamped to 20.
		// For withdrawals, with stock 50 and space 128 the limit is 50, so -40 minus 64 is clamped
		// to -50.
		if (lastSetAmount > playerHas) {
			lastSetAmount = (int) playerHas;
		}

		if (lastSetAmount < -maxWithdrawable) {
			lastSetAmount = (int) -maxWithdrawable;
		}

		transactionSession.setAmount(lastSetAmount);
		DamagedVariantsTransactionMenu.open(player, damagedVariantId, lastSetAmount);
	}

	/**
	 * The first pass totals the matching items and returns false without touching anything if
	 * there are fewer than amount. The second pass walks slots in order, clearing whole stacks and
	 * shrinking the last one. For example, removing 40 from stacks of 16 and 64 clears the first
	 * and leaves 40 in the second.
	 */
	private boolean removeItems(Player player, ItemStack compare, int amount) {
		int remaining = amount;

		ItemStack[] contents = player.getInventory().getContents();
		long available = 0;
		for (ItemStack itemStack : contents) {
			if (itemStack != null && itemStack.isSimilar(compare)) {
				available += itemStack.getAmount();
			}
		}
		if (available < amount) {
			return false;
		}

		for (int slot = 0; slot < contents.length; slot++) {
			ItemStack itemStack = contents[slot];
			if (itemStack != null && itemStack.isSimilar(compare)) {
				if (itemStack.getAmount() <= remaining) {
					remaining -= itemStack.getAmount();
					player.getInventory().setItem(slot, null);
				} else {
					itemStack.setAmount(itemStack.getAmount() - remaining);
					remaining = 0;
				}

				if (remaining <= 0) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Counts storage slots only: each empty slot adds a full max stack and each similar stack adds
	 * its headroom. For example, with a max of 64, two empty slots plus a similar stack of 40 give
	 * 64 + 64 + 24 = 152. An item with a max stack of 1 counts one per empty slot.
	 */
	private int getAvailableCapacity(Player player, ItemStack referenceStack) {
		int availableSpace = 0;
		int itemMaxStackSize = referenceStack.getMaxStackSize();

		for (ItemStack itemStack : player.getInventory().getStorageContents()) {
			if (itemStack == null) {
				availableSpace += itemMaxStackSize;
			} else if (itemStack.isSimilar(referenceStack)) {
				availableSpace += (itemMaxStackSize - itemStack.getAmount());
			}
		}

		return availableSpace;
	}
}
