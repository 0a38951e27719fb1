// Stand-in for the Paper API: the state of a chest block, with its inventory and custom name.
package org.bukkit.block;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Chest extends BlockState implements InventoryHolder {

    public static final int SIZE = 27;

    private final Inventory inventory;
    private Component customName;

    /**
     * The chest that a placed chest block holds; it is the holder of the chest's inventory.
     */
    Chest(Block block) {
        super(block, Material.CHEST);
        this.inventory = new Inventory(this, SIZE, null);
    }

    /**
     * A snapshot sharing the live inventory, as getState returns it.
     */
    Chest(Block block, Chest live) {
        super(block, Material.CHEST);
        this.inventory = live.inventory;
        this.customName = live.customName;
    }

    /**
     * The chest's inventory in the world; changes to it are live.
     */
    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public Component customName() {
        return customName;
    }

    public void customName(Component customName) {
        this.customName = customName;
    }

    @Override
    public boolean update() {
        if (!super.update()) {
            return false;
        }
        getBlock().chest().customName = customName;
        return true;
    }
}
