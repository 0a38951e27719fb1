/*
 * Routes clicks in the damaged variants list menu, which it recognises by the holder id prefix.
 * Every click is cancelled so no item can be taken. Slot 4 returns to TransactionAmountMenu for
 * the warehouse item. A click on a tagged variant replaces the player's item action session with a
 * new TransactionSession marked DAMAGED for that variant, then opens
 * DamagedVariantsTransactionMenu at amount 0.
 */
package com.obrelia.rswarehouse.variantsdamaged;

import com.obrelia.rswarehouse.constants.RSKeys;
import com.obrelia.rswarehouse.item.TransactionAmountMenu;
import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
import com.obrelia.rswarehouse.session.GuiSession;
import com.obrelia.rswarehouse.session.GuiSessionManager;
import com.obrelia.rswarehouse.session.TransactionSession;
import com.obrelia.rswarehouse.session.VariantType;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class DamagedVariantsMenuListener implements Listener {

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		if (!(event.getWhoClicked() instanceof Player player)) {
			return;
		}
		if (!(event.getInventory().getHolder() instanceof RSMenuHolder menuHolder)) {
			return;
		}
		String menuId = menuHolder.getMenuId();
		if (!menuId.startsWith("DAMAGED_VARIANTS:")) {
			return;
		}

		// The click is cancelled before the top-inventory check, so clicks in the player's own
		// inventory are also blocked while this menu is open.
		event.setCancelled(true);
		// A click in the player's own inventory is not a menu button.
		if (event.getClickedInventory() != event.getView().getTopInventory()) {
			return;
		}
		// For example, "DAMAGED_VARIANTS:12" yields warehouse item id 12.
		int warehouseItemId = Integer.parseInt(menuId.split(":")[1]);

		if (event.getSlot() == 4) {
			// The existing session's pending amount is reset so the amount menu reopens from zero.
			GuiSessionManager.getSession(player).getItemActionSession().setAmount(0);
			TransactionAmountMenu.open(player, warehouseItemId, 0);
			return;
		}

		ItemStack clickedItem = event.getCurrentItem();
		if (clickedItem == null) {
			return;
		}

		ItemMeta clickedMeta = clickedItem.getItemMeta();
		if (clickedMeta == null) {
			return;
		}

		// Filler panes carry no variant id and stop here.
		Integer damagedVariantId = clickedMeta.getPersistentDataContainer().get(RSKeys.DAMAGED_VARIANT_ID, PersistentDataType.INTEGER);
		if (damagedVariantId == null) {
			return;
		}

		GuiSession guiSession = GuiSessionManager.getSession(player);
		// The session must be stored before the menu opens, because the transaction listener reads
		// the warehouse item id, variant id and amount only from it.
		TransactionSession transactionSession = new TransactionSession(warehouseItemId);
		transactionSession.setVariantType(VariantType.DAMAGED);
		transactionSession.setVariantRecordId(damagedVariantId);
		guiSession.setItemActionSession(transactionSession);

		DamagedVariantsTransactionMenu.open(player, damagedVariantId, 0);
	}
}
