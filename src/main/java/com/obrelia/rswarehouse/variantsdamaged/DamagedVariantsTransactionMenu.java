/*
 * Builds the 27-slot deposit/withdraw menu for one damaged variant. The title shows the pending
 * amount: positive means deposit and negative means withdraw. Slot 13 shows the variant item with
 * stock and player-count lore. Slots 9-11 subtract, slots 15-17 add, and slot 4 returns. The
 * holder id "DAMAGED_ITEM_ACTION" carries no ids, because the listener takes the variant and
 * amount from the player's TransactionSession, so the amount passed here should match the one
 * stored there.
 */
package com.obrelia.rswarehouse.variantsdamaged;

import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
import com.obrelia.rswarehouse.model.DamagedVariant;
import com.obrelia.rswarehouse.utils.ItemStackUtils;
import com.obrelia.rswarehouse.utils.RSMenuUtils;
import com.obrelia.rswarehouse.variants.dao.DamagedVariantsDAO;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class DamagedVariantsTransactionMenu {

	public static void open(Player player, int damagedVariantId, int amount) {
		String inventoryTitle;
		// For example, 32 gives "Deposit: 32" and -1200 gives "Withdraw: 1,200".
		if (amount > 0) {
			inventoryTitle = "Deposit: " + String.format("%,d", amount);
		} else if (amount < 0) {
			inventoryTitle = "Withdraw: " + String.format("%,d", Math.abs(amount));
		} else {
			inventoryTitle = "Amount: 0";
		}

		Inventory inventory = Bukkit.createInventory(new RSMenuHolder("DAMAGED_ITEM_ACTION"), 27,
				Component.text(inventoryTitle).color(NamedTextColor.BLUE));

		// Fill all slots with filler panes
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			inventory.setItem(slot, RSMenuUtils.createFillerPane());
		}

		// If the variant is gone or its item can't be deserialized, slot 13 stays a filler pane.
		DamagedVariant damagedVariant = DamagedVariantsDAO.getDamagedVariantById(damagedVariantId);
		if (damagedVariant != null) {
			ItemStack itemStack = ItemStackUtils.deserialize(damagedVariant.serializedItem());
			if (itemStack != null) {
				ItemMeta itemMeta = itemStack.getItemMeta();
				if (itemMeta != null) {
					// The player's count is taken from the stored stack before its lore is
					// replaced, because isSimilar compares meta and the lore added below would
					// stop it matching.
					long playerHas = getPlayerItemCount(player, itemStack);
					itemMeta.lore(List.of(
							Component.text("In Stock: " + String.format("%,d", damagedVariant.quantity())).color(NamedTextColor.LIGHT_PURPLE),
							Component.text("Player Has: " + String.format("%,d", playerHas)).color(NamedTextColor.GREEN),
							Component.text(" "),
							Component.text("Click to complete transaction.").color(NamedTextColor.YELLOW)
					));
					itemStack.setItemMeta(itemMeta);
				}
				inventory.setItem(13, itemStack);
			}
		}

		// Each button's stack size equals its step, so the number shows on the icon. The listener
		// maps slots 9, 10, 11, 15, 16 and 17 to -64, -16, -1, +1, +16 and +64.
		ItemStack subtract64 = RSMenuUtils.createMenuItem(Material.RED_WOOL, "§cSubtract 64");
		subtract64.setAmount(64);
		inventory.setItem(9, subtract64);

		ItemStack subtract16 = RSMenuUtils.createMenuItem(Material.RED_WOOL, "§cSubtract 16");
		subtract16.setAmount(16);
		inventory.setItem(10, subtract16);

		ItemStack subtract1 = RSMenuUtils.createMenuItem(Material.RED_WOOL, "§cSubtract 1");
		subtract1.setAmount(1);
		inventory.setItem(11, subtract1);

		ItemStack add1 = RSMenuUtils.createMenuItem(Material.GREEN_WOOL, "§cAdd 1");
		add1.setAmount(1);
		inventory.setItem(15, add1);

		ItemStack add16 = RSMenuUtils.createMenuItem(Material.GREEN_WOOL, "§cAdd 16");
		add16.setAmount(16);
		inventory.setItem(16, add16);

		ItemStack add64 = RSMenuUtils.createMenuItem(Material.GREEN_WOOL, "§cAdd 64");
		add64.setAmount(64);
		inventory.setItem(17, add64);

		inventory.setItem(4, RSMenuUtils.createMenuItem(Material.OAK_DOOR, "§eReturn to main menu."));

		player.openInventory(inventory);
	}

	/**
	 * Adds up the amounts of every stack that isSimilar to the target, across all slots returned
	 * by getContents. The sum is kept as a long.
	 */
	public static long getPlayerItemCount(Player player, ItemStack target) {
		long count = 0;
		for (ItemStack itemStack : player.getInventory().getContents()) {
			if (itemStack != null && itemStack.isSimilar(target)) {
				count += itemStack.getAmount();
			}
		}
		return count;
	}
}
