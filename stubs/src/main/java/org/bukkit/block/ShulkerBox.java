// Stand-in for the Paper API: the state of a shulker box, as a shulker box item holds it.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class ShulkerBox extends BlockState implements InventoryHolder {

    public static final int SIZE = 27;

    private final Inventory inventory = new Inventory(this, SIZE, null);

    public ShulkerBox() {
        super(null, Material.SHULKER_BOX);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
