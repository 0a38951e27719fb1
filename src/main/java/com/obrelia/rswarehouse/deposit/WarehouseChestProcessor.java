/*
 * Moves the non-empty stacks of a chest or deposit inventory into warehouse records and reports
 * how much was taken. Both methods run the same steps for each stack. They derive a base item,
 * then find or create its parent inventory entry. The stack then goes to one store, checked in the
 * order damaged, enchanted, stored contents, normal. Each recorded stack is zeroed and counted,
 * and skipped stacks are left untouched. The config flags are read once per call, before the loop.
 */
package com.obrelia.rswarehouse.deposit;

import com.obrelia.rswarehouse.config.ConfigManager;
import com.obrelia.rswarehouse.deposit.dao.ChestDAO;
import com.obrelia.rswarehouse.inventory.inventorydao.InventoryCreationDAO;
import com.obrelia.rswarehouse.inventory.inventorydao.InventoryLookupDAO;
import com.obrelia.rswarehouse.item.itemdao.ItemDAO;
import com.obrelia.rswarehouse.utils.ItemStackUtils;
import com.obrelia.rswarehouse.variants.dao.DamagedVariantsDAO;
import com.obrelia.rswarehouse.variants.dao.EnchantedVariantsDAO;
import com.obrelia.rswarehouse.variants.dao.PartiallyFilledVariantsDAO;

import org.bukkit.block.Chest;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;

public class WarehouseChestProcessor {

    /**
     * Owner identity comes from the chest's registration row, looked up in two separate queries,
     * and both values can be null if the block has no row. A chest holding 64 cobblestone and 3
     * arrows, both matched or allowed to be created, yields {2, 67}.
     */
    public static int[] processWarehouseChest(Chest chest) {

        int processedStacks = 0;
        // Only stacks actually recorded add to these totals; stacks left behind add nothing.
        int processedItems = 0;

        String ownerUuid =
                ChestDAO.getOwnerUuid(
                        chest.getBlock());

        String ownerName =
                ChestDAO.getOwnerName(
                        chest.getBlock());

        ItemStack[] contents =
                chest.getInventory().getContents();

        boolean allowUncategorizedItemCreation =
                ConfigManager.get().getBoolean("allow-uncategorized-item-creation");

        boolean allowDamagedItemCreation =
                ConfigManager.get().getBoolean("allow-damaged-item-creation");

        for (ItemStack item : contents) {

            // Empty slots are null in the contents array and are skipped without counting.
            if (item == null) {
                continue;
            }

            // Captured before the stack is zeroed, so the item total reflects what was deposited.
            int amount =
                    item.getAmount();

            ItemStack baseItem =
                    ItemStackUtils.createBaseItem(item);

            // A null id means no parent entry matched the base item.
            Integer parentId =
                    InventoryLookupDAO.findInventoryId(baseItem);

            if (parentId == null) {

                // With uncategorized creation off, an unmatched stack stays where it is and is not
                // counted.
                if (!allowUncategorizedItemCreation) {

                    // LEAVE ITEM IN CHEST
                    continue;
                }

                // The new parent entry is attributed to the chest owner.
                parentId =
                        InventoryCreationDAO.createParentInventoryItem(
                                baseItem,
                                ownerUuid,
                                ownerName
                        );
            }

            // =========================
            // DAMAGED
            // =========================

            if (item.hasItemMeta()
                    && item.getItemMeta()
                    instanceof Damageable damageable
                    && damageable.getDamage() > 0) {

                // The parent entry already exists at this point, even when damaged creation is off
                // and the damaged stack is then left in place.
                if (allowDamagedItemCreation) {

                    DamagedVariantsDAO.createDamagedVariant(
                            parentId,
                            item
                    );

                    item.setAmount(0);

                    processedStacks++;

                    processedItems += amount;
                }

                // Damaged stacks never fall through to the enchanted or normal paths. A damaged
                // enchanted sword is handled only here, or not at all when the flag is off.
                continue;
            }

            // =========================
            // ENCHANTED
            // =========================

            if (item.hasItemMeta()
                    && item.getItemMeta().hasEnchants()) {

                // Enchanted stacks are stored whole as variants of the parent, with no config
                // gate, unlike the damaged path.
                EnchantedVariantsDAO.createEnchantedVariant(
                        parentId,
                        item
                );

                item.setAmount(0);

                processedStacks++;

                processedItems += amount;

                continue;
            }

            // =========================
            // STORED CONTENTS
            // =========================

            if (ItemStackUtils.hasStoredContents(item)) {

                // Stacks reported as carrying stored contents become partially filled variants of
                // the parent.
                PartiallyFilledVariantsDAO.createPartiallyFilledVariant(
                        parentId,
                        item
                );

                item.setAmount(0);

                processedStacks++;

                processedItems += amount;

                continue;
            }

            // =========================
            // NORMAL
            // =========================

            ItemDAO.addItem(
                    ownerUuid,
                    ownerName,
                    baseItem,
                    item.getAmount(),
                    parentId
            );

            // Zeroing follows the store call, so a stack is cleared only after its record call has
            // returned.
            item.setAmount(0);

            processedStacks++;

            processedItems += amount;
        }

        // Index 0 is the number of stacks taken, index 1 the summed item count.
        return new int[]{
                processedStacks,
                processedItems
        };
    }

    /**
     * Same steps as processWarehouseChest, but the caller passes in the owner instead of it being
     * read from a registration row, so any inventory can be deposited under a given player.
     */
    public static int[] processDepositInventory(
            Inventory inventory,
            String ownerUuid,
            String ownerName
    ) {

        int processedStacks = 0;
        int processedItems = 0;

        ItemStack[] contents =
                inventory.getContents();

        boolean allowUncategorizedItemCreation =
                ConfigManager.get()
                        .getBoolean("allow-uncategorized-item-creation");

        boolean allowDamagedItemCreation =
                ConfigManager.get()
                        .getBoolean("allow-damaged-item-creation");

        // Each slot follows the same routing and skip rules as in the chest method, including
        // damaged stacks staying put when damaged creation is off.
        for (ItemStack item : contents) {

            if (item == null) {
                continue;
            }

            int amount =
                    item.getAmount();

            // ================================================
            // BASE ITEM
            // ================================================

            ItemStack baseItem =
                    ItemStackUtils.createBaseItem(item);

            Integer parentId =
                    InventoryLookupDAO.findInventoryId(baseItem);

            if (parentId == null) {

                if (!allowUncategorizedItemCreation) {

                    // LEAVE ITEM
                    continue;
                }

                parentId =
                        InventoryCreationDAO.createParentInventoryItem(
                                baseItem,
                                ownerUuid,
                                ownerName
                        );
            }

            // ================================================
            // DAMAGED
            // ================================================

            if (item.hasItemMeta()
                    && item.getItemMeta() instanceof Damageable damageable
                    && damageable.getDamage() > 0) {

                if (allowDamagedItemCreation) {

                    DamagedVariantsDAO.createDamagedVariant(
                            parentId,
                            item
                    );

                    item.setAmount(0);

                    processedStacks++;

                    processedItems += amount;
                }

                continue;
            }

            // ================================================
            // ENCHANTED
            // ================================================

            if (item.hasItemMeta()
                    && item.getItemMeta().hasEnchants()) {

                EnchantedVariantsDAO
                        .createEnchantedVariant(
                                parentId,
                                item
                        );

                item.setAmount(0);

                processedStacks++;

                processedItems += amount;

                continue;
            }

            // ================================================
            // STORED CONTENTS
            // ================================================

            if (ItemStackUtils.hasStoredContents(item)) {

                PartiallyFilledVariantsDAO
                        .createPartiallyFilledVariant(
                                parentId,
                                item
                        );

                item.setAmount(0);

                processedStacks++;

                processedItems += amount;

                continue;
            }

            // ================================================
            // NORMAL
            // ================================================

            ItemDAO.addItem(
                    ownerUuid,
                    ownerName,
                    baseItem,
                    item.getAmount(),
                    parentId
            );

            item.setAmount(0);

            processedStacks++;

            processedItems += amount;
        }

        return new int[]{
                processedStacks,
                processedItems
        };
    }
}
