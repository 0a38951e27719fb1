package com.obrelia.rswarehouse.menuholder;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Marks an inventory as one of the plugin's menus. Listeners recognise a menu by its id, never by
 * its title; subclasses add the values their own listeners need.
 */
public class RSMenuHolder implements InventoryHolder {

    private final String menuId;

    /**
     * 0 until setPage is called. Holders that keep their own page override getPage instead.
     */
    private int page;

    public RSMenuHolder(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuId() {
        return menuId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * The holder only marks the menu, like DepositInventoryHolder, so it keeps no inventory.
     */
    @Override
    public Inventory getInventory() {
        return null;
    }
}
