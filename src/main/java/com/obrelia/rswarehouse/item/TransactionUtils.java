package com.obrelia.rswarehouse.item;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Inventory arithmetic for deposits and withdrawals. Stacks match by isSimilar, which ignores the
 * stack size, so the reference item may hold any amount.
 */
public final class TransactionUtils {

    private TransactionUtils() {
    }

    /**
     * Sums every matching stack in getContents, which on a player inventory also covers the armour
     * and off-hand slots.
     */
    public static long getPlayerItemCount(Player player, ItemStack item) {
        long count = 0;

        for (ItemStack stack : player.getInventory().getContents()) {
            if (stack != null && stack.isSimilar(item)) {
                count += stack.getAmount();
            }
        }

        return count;
    }

    /**
     * Free room in the storage slots only: a full stack for each empty slot plus the headroom on
     * matching stacks. For example, 2 empty slots and a stack of 40 of a 64-stack item give 152.
     */
    public static int getAvailableCapacity(Player player, ItemStack item) {
        int capacity = 0;
        int maxStackSize = item.getMaxStackSize();

        for (ItemStack stack : player.getInventory().getStorageContents()) {
            if (stack == null) {
                capacity += maxStackSize;
            } else if (stack.isSimilar(item)) {
                capacity += (maxStackSize - stack.getAmount());
            }
        }

        return capacity;
    }

    /**
     * All or nothing: when the player holds fewer than amount, false is returned and nothing is
     * taken. Otherwise stacks are taken from the lowest slots first, the last one only trimmed.
     */
    public static boolean removeItems(Player player, ItemStack item, int amount) {
        if (getPlayerItemCount(player, item) < amount) {
            return false;
        }

        PlayerInventory inventory = player.getInventory();
        ItemStack[] contents = inventory.getContents();
        int remaining = amount;

        for (int slot = 0; slot < contents.length && remaining > 0; slot++) {
            ItemStack stack = contents[slot];

            if (stack == null || !stack.isSimilar(item)) {
                continue;
            }

            if (stack.getAmount() <= remaining) {
                remaining -= stack.getAmount();
                inventory.setItem(slot, null);
            } else {
                stack.setAmount(stack.getAmount() - remaining);
                // Written back, so the trimmed stack lands in the inventory even when getContents
                // handed out copies.
                inventory.setItem(slot, stack);
                remaining = 0;
            }
        }

        return true;
    }
}
