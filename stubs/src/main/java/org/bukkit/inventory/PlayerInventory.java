// Stand-in for the Paper API: a player's inventory: 36 storage slots (0-8 the hotbar), armour and off hand.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;

public class PlayerInventory extends Inventory {

    private static final int STORAGE_SIZE = 36;

    private int heldItemSlot;

    public PlayerInventory(HumanEntity owner) {
        super(owner, 41, Component.text("Crafting"));
    }

    @Override
    public HumanEntity getHolder() {
        return (HumanEntity) super.getHolder();
    }

    /**
     * The held stack, or air when the hand is empty.
     */
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(heldItemSlot);
        return item != null ? item : new ItemStack(Material.AIR, 0);
    }

    public int getHeldItemSlot() {
        return heldItemSlot;
    }

    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        }
        heldItemSlot = slot;
    }

    @Override
    int storageSize() {
        return STORAGE_SIZE;
    }
}
