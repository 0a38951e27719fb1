/*
 * Opens the anvil screen where an admin types a category's display name, the second naming step of
 * category creation. Two wool buttons go into the anvil's first two slots. A session flag is set
 * before the view opens, so CategoryDisplayNameMenuListener reacts to clicks only while this step
 * is active.
 */
package com.obrelia.rswarehouse.category.categorycreation;

import com.obrelia.rswarehouse.session.GuiSessionManager;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MenuType;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.view.AnvilView;

public class CategoryDisplayNameMenu {

    /**
     * The listener checks whether the view title contains this text, so it must stay part of the
     * title given to the builder below. "Display Name" and "Category Name" don't contain each
     * other, which keeps the two anvils apart.
     */
    public static final String TITLE = "Display Name";

    public static void open(Player player) {

        AnvilView view = MenuType.ANVIL.builder()
                .title(Component.text("Display Name"))
                .build(player);

        ItemStack save = new ItemStack(Material.LIME_WOOL);
        ItemMeta meta = save.getItemMeta();
        // The name is an empty component, so the button's visible text comes from its lore line.
        meta.displayName(Component.text(""));
        meta.lore(List.of(
                Component.text("Save and proceed to material picker.")
                        .color(NamedTextColor.WHITE)));
        save.setItemMeta(meta);
        // Slot 0 is the anvil's left input; the listener treats a click on raw slot 0 as Save and
        // reads the typed rename text.
        view.setItem(0, save);

        ItemStack back = new ItemStack(Material.RED_WOOL);
        ItemMeta metaback = back.getItemMeta();
        metaback.displayName(Component.text(""));
        metaback.lore(List.of(
                Component.text("Cancel")
                        .color(NamedTextColor.WHITE)));
        back.setItemMeta(metaback);
        view.setItem(1, back);

        // The flag is set before the view opens, so the listener's session check already passes on
        // the first click.
        GuiSessionManager.getSession(player)
                .setCategoryDisplayNameMenuOpen(true);

        view.open();
    }
}
