/*
 * Marks an inventory as the category options menu and carries the id of the category being edited,
 * which CategoryOptionsMenuListener reads back on every button click.
 */
package com.obrelia.rswarehouse.category.categoryoptions;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/** Temporary data holder for category options menu */
public class CategoryOptionsMenuHolder implements InventoryHolder {

    private final int categoryId;

    public CategoryOptionsMenuHolder(int categoryId){
        this.categoryId = categoryId;
    }

    public int getCategoryId(){
        return categoryId;
    }

    @Override
    public Inventory getInventory() {
        return null;
    }
}
