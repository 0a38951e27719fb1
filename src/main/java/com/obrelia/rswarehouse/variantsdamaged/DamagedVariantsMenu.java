/*
 * Builds a 54-slot chest menu that lists the damaged variants stored under a parent inventory id
 * and opens it for the player. The holder's menu id "DAMAGED_VARIANTS:<itemId>" carries the
 * warehouse item id, so DamagedVariantsMenuListener can recover it on a click. Each listed stack
 * is tagged with its variant record id under RSKeys.DAMAGED_VARIANT_ID, so the listener can tell
 * which variant was picked.
 */
package com.obrelia.rswarehouse.variantsdamaged;

import com.obrelia.rswarehouse.constants.RSKeys;
import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
import com.obrelia.rswarehouse.model.DamagedVariant;
import com.obrelia.rswarehouse.utils.ItemStackUtils;
import com.obrelia.rswarehouse.utils.RSMenuUtils;
import com.obrelia.rswarehouse.variants.dao.DamagedVariantsDAO;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class DamagedVariantsMenu {

	public static void open(Player player, int itemId, int parentInventoryId) {
		// The listener splits this id on ":" and parses the part after it, so itemId must stay a
		// plain integer.
		Inventory inventory = Bukkit.createInventory(new RSMenuHolder("DAMAGED_VARIANTS:" + itemId), 54, Component.text("Damaged Variants").color(NamedTextColor.BLUE));

		ItemStack filler = RSMenuUtils.createFillerPane();

		// Filler panes frame the top row (0-8) and the bottom row (45-53); slot 4 is then replaced
		// by the back button, which the listener matches by slot number.
		for (int slot = 0; slot <= 8; slot++) {
            inventory.setItem(slot, filler);
        }
        for (int slot = 45; slot <= 53; slot++) {
            inventory.setItem(slot, filler);
        }

		inventory.setItem(4, RSMenuUtils.createMenuItem(Material.OAK_DOOR, "§a Back"));

		List<DamagedVariant> damagedVariants = DamagedVariantsDAO.getDamagedVariants(parentInventoryId);

		// Variants fill slots 9 to 44, so at most 36 are shown. A variant that fails to
		// deserialize is skipped and does not use up a slot.
		int slot = 9;
		for (DamagedVariant damagedVariant : damagedVariants) {
			ItemStack item = ItemStackUtils.deserialize(damagedVariant.serializedItem());
			if (item == null) continue;

			// Only damageable items get durability and quantity lore. For example, a max
			// durability of 250 with damage 40 shows "Durability: 210 / 250", and a quantity of
			// 1500 shows "1,500".
			if (item.getItemMeta() instanceof Damageable) {
				Damageable meta = (Damageable) item.getItemMeta();
				int maxDurability = item.getType().getMaxDurability();
				int durabilityRemaining = maxDurability - meta.getDamage();

				List<Component> lore = new ArrayList<>();
				lore.add(Component.text("Durability: " + durabilityRemaining + " / " + maxDurability));
				lore.add(Component.text("Quantity: " + String.format("%,d", damagedVariant.quantity())));
				meta.lore(lore);

				item.setItemMeta(meta);
			}

			// The meta is read again after the lore was applied, and every shown item gets the id
			// tag, damageable or not.
			ItemMeta meta = item.getItemMeta();
			meta.getPersistentDataContainer().set(RSKeys.DAMAGED_VARIANT_ID, PersistentDataType.INTEGER, damagedVariant.id());
			item.setItemMeta(meta);

			inventory.setItem(slot, item);
			slot++;

			if (slot >= 45) {
				// Stop before the bottom filler row
				break;
			}
		}

		player.openInventory(inventory);
	}
}
