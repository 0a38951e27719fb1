/*
 * Builds and opens the 27-slot menu for choosing how many of one warehouse item to move. The title
 * shows the pending amount: a positive amount is a deposit and a negative one is a withdrawal.
 * Filler panes cover every slot, and the step buttons, the stock item in slot 13, the variant
 * buttons and a back door are then placed over them. The holder is tagged "ITEM_ACTION", which is
 * how the click listener recognises this menu. The slot numbers used here must match the slots
 * that the listener and its handlers test.
 */
package com.obrelia.rswarehouse.item;

import com.obrelia.rswarehouse.item.itemdao.ItemDAO;
import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
import com.obrelia.rswarehouse.model.WarehouseItem;
import com.obrelia.rswarehouse.utils.RSMenuUtils;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class TransactionAmountMenu {

    public static void open(Player player, int itemId, int amount) {
        String title;
        // The sign picks the mode and the "%,d" format groups digits: 1500 gives "Deposit: 1,500",
        // -128 gives "Withdraw: 128", and 0 gives "Amount: 0".
        if (amount > 0) {
            title = "Deposit: " + String.format("%,d", amount);
        } else if (amount < 0) {
            title = "Withdraw: " + String.format("%,d", Math.abs(amount));
        } else {
            title = "Amount: 0";
        }

        Inventory menu = Bukkit.createInventory(
                new RSMenuHolder("ITEM_ACTION"),
                27,
                Component.text(title).color(NamedTextColor.BLUE)
        );

        // Every slot gets a pane first so the setItem calls below only overwrite chosen slots. Any
        // slot that nothing overwrites, including slot 13 when the item can't be shown, stays a
        // pane.
        for (int i = 0; i < menu.getSize(); i++) {
            menu.setItem(i, RSMenuUtils.createFillerPane());
        }

        // ===== Center Item =====
        WarehouseItem item = ItemDAO.getItemById(itemId);
        // The item may be null here; the center and variant builders both check for null and then
        // place nothing.
        TransactionCenterItemBuilder.addCenterItem(menu, player, item);

        // ===== Buttons =====


        ItemStack subtract64 = RSMenuUtils.createMenuItem(Material.RED_WOOL, "§cSubtract 64");
        // The stack size echoes the step in the button's name. Subtract buttons sit left of the
        // center item in slots 9–11, and add buttons sit right of it in slots 15–17.
        subtract64.setAmount(64);
        menu.setItem(9, subtract64);

        ItemStack subtract16 = RSMenuUtils.createMenuItem(Material.RED_WOOL, "§cSubtract 16");
        subtract16.setAmount(16);
        menu.setItem(10, subtract16);

        ItemStack subtract1 = RSMenuUtils.createMenuItem(Material.RED_WOOL, "§cSubtract 1");
        subtract1.setAmount(1);
        menu.setItem(11, subtract1);

        ItemStack add1 = RSMenuUtils.createMenuItem(Material.GREEN_WOOL, "§cAdd 1");
        add1.setAmount(1);
        menu.setItem(15, add1);

        ItemStack add16 = RSMenuUtils.createMenuItem(Material.GREEN_WOOL, "§cAdd 16");
        add16.setAmount(16);
        menu.setItem(16, add16);

        ItemStack add64 = RSMenuUtils.createMenuItem(Material.GREEN_WOOL, "§cAdd 64");
        add64.setAmount(64);
        menu.setItem(17, add64);

        // ===== Variant Buttons =====
        TransactionVariantBuilder.addVariantButtons(menu, item);

        // ===== Door Button =====
        menu.setItem(4, RSMenuUtils.createMenuItem(Material.OAK_DOOR, "§eBack"));

        // ===== Open Menu =====
        player.openInventory(menu);
    }
}
