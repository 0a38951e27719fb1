/*
 * Builds the 27-slot menu for one enchanted variant, where a signed amount is chosen and then
 * committed. Positive amounts mean deposit and negative amounts mean withdraw, and the title shows
 * which. Slot 13 shows the variant item with stock and the player's count. Slots 9–11 subtract and
 * 15–17 add 64, 16 and 1, with slot 4 as the return button. The listener reopens this menu after
 * every change to show the new amount.
 */
package com.obrelia.rswarehouse.variantsenchanted;

import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
import com.obrelia.rswarehouse.model.EnchantedVariant;
import com.obrelia.rswarehouse.utils.ItemStackUtils;
import com.obrelia.rswarehouse.utils.RSMenuUtils;
import com.obrelia.rswarehouse.variants.dao.EnchantedVariantsDAO;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class EnchantedVariantsTransactionMenu {

    public static void open(Player player, int enchantedVariantId, int amount) {

        // For example, an amount of -1500 gives the title "Withdraw: 1,500", and 2000 gives
        // "Deposit: 2,000".
        String title = "";
        if (amount > 0) {
            title = "Deposit: " + String.format("%,d", amount);
        } else if (amount < 0) {
            title = "Withdraw: " + String.format("%,d", Math.abs(amount));
        } else {
            title = "Amount: 0";
        }

        // The menu id holds no variant id; the listener finds the variant through the player's
        // session instead.
        Inventory inv = Bukkit.createInventory(new RSMenuHolder("ENCHANTED_ITEM_ACTION"), 27,
                Component.text(title).color(NamedTextColor.BLUE));

        // Every slot is filled first and then overwritten by the display item and buttons, so any
        // slot without a button shows a pane.
        for (int i = 0; i < inv.getSize(); i++) {
            inv.setItem(i, RSMenuUtils.createFillerPane());
        }

        EnchantedVariant enchantedVariant = EnchantedVariantsDAO.getEnchantedVariantById(enchantedVariantId);
        // If the variant is gone or its item cannot be rebuilt, slot 13 keeps its filler pane.
        if (enchantedVariant != null) {

            ItemStack displayItem = ItemStackUtils.deserialize(enchantedVariant.serializedItem());
            if (displayItem != null) {
                ItemMeta meta = displayItem.getItemMeta();

                if (meta != null) {
                    // The count is taken before the lore is replaced, because isSimilar compares
                    // item meta and the changed display item would no longer match the player's
                    // stacks.
                    long itemCount = getPlayerItemCount(player, displayItem);

                    meta.lore(List.of(
                            Component.text("In Stock: " + String.format("%,d", enchantedVariant.quantity())).color(NamedTextColor.LIGHT_PURPLE),
                            Component.text("Player Has: " + String.format("%,d", itemCount)).color(NamedTextColor.GREEN),
                            Component.text(" "),
                            Component.text("Click to complete transaction.").color(NamedTextColor.YELLOW)
                    ));

                    displayItem.setItemMeta(meta);
                }

                inv.setItem(13, displayItem);
            }
        }

        ItemStack subtract64 = RSMenuUtils.createMenuItem(Material.RED_WOOL, "§cSubtract 64");
        // The stack size shows the step each button applies.
        subtract64.setAmount(64);
        inv.setItem(9, subtract64);

        ItemStack subtract16 = RSMenuUtils.createMenuItem(Material.RED_WOOL, "§cSubtract 16");
        subtract16.setAmount(16);
        inv.setItem(10, subtract16);

        ItemStack subtract1 = RSMenuUtils.createMenuItem(Material.RED_WOOL, "§cSubtract 1");
        subtract1.setAmount(1);
        inv.setItem(11, subtract1);

        ItemStack add1 = RSMenuUtils.createMenuItem(Material.GREEN_WOOL, "§cAdd 1");
        add1.setAmount(1);
        inv.setItem(15, add1);

        ItemStack add16 = RSMenuUtils.createMenuItem(Material.GREEN_WOOL, "§cAdd 16");
        add16.setAmount(16);
        inv.setItem(16, add16);

        ItemStack add64 = RSMenuUtils.createMenuItem(Material.GREEN_WOOL, "§cAdd 64");
        add64.setAmount(64);
        inv.setItem(17, add64);

        ItemStack backButton = RSMenuUtils.createMenuItem(Material.OAK_DOOR, "§eReturn to main menu.");
        inv.setItem(4, backButton);

        player.openInventory(inv);
    }

    /**
     * Sums the stack amounts of every inventory slot whose item matches by isSimilar, which
     * ignores stack size. The total is a long, and it is 0 when nothing matches.
     */
    public static long getPlayerItemCount(Player player, ItemStack itemStack) {
        long count = 0;

        // Get the contents of the player's inventory
        ItemStack[] items = player.getInventory().getContents();

        for (ItemStack item : items) {
            // Check if the item stack matches the given one
            if (item != null && item.isSimilar(itemStack)) {
                count += item.getAmount();  // Add the amount of matching items
            }
        }

        return count;
    }
}
