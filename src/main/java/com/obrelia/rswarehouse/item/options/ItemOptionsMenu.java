/*
 * Builds the 36-slot admin options screen for one warehouse item. It reads the item once, then
 * lays out buttons whose labels depend on whether the item is a subcategory link and whether it
 * may be deleted. The slot numbers here are the ones ItemOptionsMenuListener dispatches on, so
 * moving a button means changing both files. The holder carries the item id for the listener. The
 * menu still opens when the item can't be loaded, showing the plain-item layout with deletion
 * refused.
 */
package com.obrelia.rswarehouse.item.options;

import com.obrelia.rswarehouse.item.itemdao.ItemDAO;
import com.obrelia.rswarehouse.model.WarehouseItem;
import com.obrelia.rswarehouse.references.referencesdao.WarehouseReferenceDAO;
import com.obrelia.rswarehouse.utils.RSMenuUtils;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class ItemOptionsMenu {

    /**
     * A fresh inventory is built on each call, so reopening from Cancel or from another menu shows
     * the current database state.
     */
    public static void open(Player player, int itemId) {

        Inventory inv = Bukkit.createInventory(
                new ItemOptionsMenuHolder(itemId),
                36,
                Component.text("Item Options")
                        .color(NamedTextColor.BLUE)
        );

        // -------------------
        // Fill background
        // -------------------
        for (int i = 0; i < inv.getSize(); i++) {
            // Every slot gets a filler first, so the buttons set afterwards overwrite it.
            inv.setItem(i, RSMenuUtils.createFillerPane());
        }

        // -------------------
        // Fetch item
        // -------------------
        WarehouseItem item = ItemDAO.getItemById(itemId);

        // A missing item counts as a plain item here.
        boolean isSubCategory =
                item != null && item.subcategoryId() != null;

        // -------------------
        // Back Button (Top Center)
        // -------------------
        inv.setItem(4,
                RSMenuUtils.createMenuItem(
                        Material.OAK_DOOR,
                        "§eBack"
                )
        );

        // =====================================================
        // "Convert To New SubCategory" / "Already A SubCategory"
        // =====================================================
        if (isSubCategory) {

            // For a subcategory link, slot 10 is an inert label, and slots 25 and 28 offer name
            // and lore editing.
            inv.setItem(10,
                    RSMenuUtils.createMenuItemWithLore(
                            Material.CRAFTER,
                            "§7Already A SubCategory",
                            List.of(
                                    "§7This item is already",
                                    "§7a SubCategory link.",
                                    "",
                                    "§cCannot convert again."
                            )
                    )
            );
            inv.setItem(25,
                    RSMenuUtils.createMenuItem(
                            Material.NAME_TAG,
                            "§eEdit Display Name"
                    )
            );

            inv.setItem(28,
                    RSMenuUtils.createMenuItem(
                    Material.WRITABLE_BOOK,
                    "§eEdit Lore"
            ));

        } else {

            // For a plain item the roles swap: slot 10 offers conversion, while slots 25 and 28
            // only explain that they are unavailable.
            inv.setItem(10,
                    RSMenuUtils.createMenuItem(
                            Material.CRAFTER,
                            "§eConvert To New SubCategory"
                    )
            );
            inv.setItem(25,
                    RSMenuUtils.createMenuItemWithLore(
                            Material.NAME_TAG,
                            "§4Not A SubCategory",
                            List.of(
                                    "§7This option is only",
                                    "§7available for SubCategories."
                            )
                    )
            );
            inv.setItem(28,
                    RSMenuUtils.createMenuItemWithLore(
                            Material.WRITABLE_BOOK,
                            "§4Not A SubCategory",
                            List.of(
                                    "§7This option is only",
                                    "§7available for SubCategories."
                            )
                    ));

        }

        // Deletion is offered for a plain item in two cases. Either another reference shares its
        // inventory, so deleting only unlinks, or this is the last reference and its quantity is
        // 0. Example: 2 references with 40 in stock can delete; 1 reference with 40 cannot; 1
        // reference with 0 can. Variant checks happen later, in the confirmation listener.
        boolean canDelete = false;

        if (item != null && item.subcategoryId() == null) {

            int refCount = WarehouseReferenceDAO
                    .countInventoryReferences(item.inventoryId());

            if (refCount > 1) {
                canDelete = true;
            } else if (item.quantity() == 0) {
                canDelete = true;
            }
        }

        inv.setItem(12,
                RSMenuUtils.createMenuItem(
                        Material.BOOK,
                        "§eAssign Page/Slot"
                )
        );

        // The move and copy buttons are shown whatever the item type.
        inv.setItem(14,
                RSMenuUtils.createMenuItem(
                        Material.PISTON,
                        "§eMove to Category"
                )
        );

        inv.setItem(16,
                RSMenuUtils.createMenuItem(
                        Material.STICKY_PISTON,
                        "§eMove to SubCategory"
                )
        );

        // Slot 19 always holds a barrier, and its label follows the checks above, with its own
        // wording for a subcategory link. What a click actually does is decided by the listener,
        // not by this label.
        if (canDelete) {

            inv.setItem(19,
                    RSMenuUtils.createMenuItemWithLore(
                            Material.BARRIER,
                            "§4Delete Item",
                            List.of(
                                    "§4CAUTION!! CAUTION!! CAUTION!!",
                                    "§7This is irreversible."
                            )
                    )
            );

        } else if (isSubCategory) {

            inv.setItem(19,
                    RSMenuUtils.createMenuItemWithLore(
                            Material.BARRIER,
                            "§4Delete SubCategory",
                            List.of(
                                    "§4CAUTION!! CAUTION!! CAUTION!!",
                                    "§7Deletes this SubCategory",
                                    "§7if it contains no items."
                            )
                    )
                    );

        } else {

            // This label appears for a last reference that still has stock, and also when the item
            // could not be loaded.
            inv.setItem(19,
                    RSMenuUtils.createMenuItemWithLore(
                            Material.BARRIER,
                            "§4Cannot Delete Item",
                            List.of(
                                    "§7This is the last reference.",
                                    "§7Inventory still contains items.",
                                    "",
                                    "§7Remove or move the items",
                                    "§7before deleting this reference."
                            )
                    )
            );
        }

        inv.setItem(21,
                RSMenuUtils.createMenuItem(
                        Material.OAK_SIGN,
                        "§eCopy to Category"
                )
        );

        inv.setItem(23,
                RSMenuUtils.createMenuItem(
                        Material.OAK_HANGING_SIGN,
                        "§eCopy to SubCategory"
                )
        );

        player.openInventory(inv);
    }
}
