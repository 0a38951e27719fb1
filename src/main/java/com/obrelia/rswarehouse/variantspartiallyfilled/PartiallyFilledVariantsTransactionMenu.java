/*
 * Builds the 27-slot menu where a player picks a signed amount for one partially filled variant
 * and then confirms it. A positive amount means deposit and a negative one means withdraw; the
 * title shows which. The amount itself is not stored in the menu: the caller passes it in and
 * PartiallyFilledVariantsTransactionMenuListener keeps it in the player's session. The listener
 * reopens this menu after each change so that the title and the stock and player counts are
 * current.
 */
package com.obrelia.rswarehouse.variantspartiallyfilled;

import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
import com.obrelia.rswarehouse.model.PartiallyFilledVariant;
import com.obrelia.rswarehouse.utils.ItemStackUtils;
import com.obrelia.rswarehouse.utils.RSMenuUtils;
import com.obrelia.rswarehouse.variants.dao.PartiallyFilledVariantsDAO;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PartiallyFilledVariantsTransactionMenu {

    public static void open(Player player, int partiallyFilledVariantId, int amount) {
        // For example, 1500 gives "Deposit: 1,500", -64 gives "Withdraw: 64", and 0 gives "Amount:
        // 0".
        String menuName;
        if (amount > 0) {
            menuName = "Deposit: " + String.format("%,d", amount);
        } else if (amount < 0) {
            menuName = "Withdraw: " + String.format("%,d", Math.abs(amount));
        } else {
            menuName = "Amount: 0";
        }
        // Every transaction menu shares this fixed holder id, so the listener finds the variant
        // through the session and not through the menu.
        Inventory gui = Bukkit.createInventory(new RSMenuHolder("PARTIALLY_FILLED_ITEM_ACTION"), 27, Component.text(menuName).color(NamedTextColor.BLUE));

        // Every slot gets a filler pane first, and the buttons and the item set below overwrite
        // their slots.
        for (int slot = 0; slot < gui.getSize(); slot++) {
            gui.setItem(slot, RSMenuUtils.createFillerPane());
        }

        PartiallyFilledVariant variant = PartiallyFilledVariantsDAO.getPartiallyFilledVariantById(partiallyFilledVariantId);
        // If the variant record is gone or its item cannot be rebuilt, slot 13 keeps its filler
        // pane and the menu still opens.
        if (variant != null) {
            ItemStack item = ItemStackUtils.deserialize(variant.serializedItem());
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                if (meta != null) {
                    long actualCount = getPlayerItemCount(player, item);
                    meta.lore(List.of(
                            Component.text("In Stock: " + String.format("%,d", variant.quantity()))
                                    .color(NamedTextColor.LIGHT_PURPLE),
                            Component.text("Player Has: " + String.format("%,d", actualCount))
                                    .color(NamedTextColor.GREEN),
                            Component.text(" "),
                            Component.text("Click to complete transaction.")
                                    .color(NamedTextColor.YELLOW)
                    ));

                    item.setItemMeta(meta);
                }
                // Slot 13 is the confirm button: the listener carries out the transaction when it
                // is clicked.
                gui.setItem(13, item);
            }
        }

        ItemStack subtract64 = RSMenuUtils.createMenuItem(Material.RED_WOOL, "§cSubtract 64");
        // Each button's stack size matches its step, so the size shown on it tells the player the
        // step.
        subtract64.setAmount(64);
        gui.setItem(9, subtract64);
        ItemStack subtract16 = RSMenuUtils.createMenuItem(Material.RED_WOOL, "§cSubtract 16");
        subtract16.setAmount(16);
        gui.setItem(10, subtract16);
        ItemStack subtract1 = RSMenuUtils.createMenuItem(Material.RED_WOOL, "§cSubtract 1");
        subtract1.setAmount(1);
        gui.setItem(11, subtract1);

        ItemStack add1 = RSMenuUtils.createMenuItem(Material.GREEN_WOOL, "§cAdd 1");
        add1.setAmount(1);
        gui.setItem(15, add1);
        ItemStack add16 = RSMenuUtils.createMenuItem(Material.GREEN_WOOL, "§cAdd 16");
        add16.setAmount(16);
        gui.setItem(16, add16);
        ItemStack add64 = RSMenuUtils.createMenuItem(Material.GREEN_WOOL, "§cAdd 64");
        add64.setAmount(64);
        gui.setItem(17, add64);

        gui.setItem(4, RSMenuUtils.createMenuItem(Material.OAK_DOOR, "§eReturn to main menu."));

        player.openInventory(gui);
    }

    /**
     * Adds up the sizes of all stacks in the player's inventory contents that are similar to the
     * target, meaning the same item and meta with any stack size. For example, stacks of 64 and 10
     * give 74. The result is a long, so large totals do not overflow.
     */
    public static long getPlayerItemCount(Player player, ItemStack target) {
        long count = 0;
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && item.isSimilar(target)) {
                count += item.getAmount();
            }
        }
        return count;
    }
}
