/*
 * Builds and opens the 54-slot items inventory for one page of a category. The page is clamped to
 * ItemsPagination's maximum and stored, together with the category, in the player's GuiSession,
 * which ItemsMenuListener reads to move between pages. The top row holds filler, the back door and
 * the page arrows; rows two to six hold item icons put together through ItemsBuilder. Filled maps
 * among the page's items are sent to the player before the inventory opens.
 */
package com.obrelia.rswarehouse.item;

import com.obrelia.rswarehouse.RSWarehouse;
import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
import com.obrelia.rswarehouse.model.WarehouseItem;
import com.obrelia.rswarehouse.session.GuiSession;
import com.obrelia.rswarehouse.session.GuiSessionManager;
import com.obrelia.rswarehouse.utils.ItemStackUtils;
import com.obrelia.rswarehouse.utils.RSMenuUtils;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.MapMeta;
import org.bukkit.map.MapView;

public class ItemsMenu {

    public static final String MENU_TITLE =
            "Items";

    public static void open(
            Player player,
            int categoryId,
            String categoryName,
            int page
    ) {

        GuiSession session =
                GuiSessionManager
                        .getSession(player);

        session.setItemsCategoryId(
                categoryId
        );

        session.setItemsCategoryName(
                categoryName
        );

        // The requested page is stored here and again after clamping below, so the session ends up
        // holding the page actually shown.
        session.setItemsPage(
                page
        );

        // maxPage is a zero-based index, and clamping keeps page within 0..maxPage: a request for
        // page 5 when maxPage is 2 shows page 2, and a negative request shows page 0.
        int maxPage =
                ItemsPagination
                        .getMaximumPage(
                                categoryId
                        );

        // CLAMP
        page =
                Math.max(
                        0,
                        Math.min(
                                page,
                                maxPage
                        )
                );

        session.setItemsPage(
                page
        );

        // ItemsMenuListener checks for the RSMenuHolder id "ITEMS" to recognize clicks in this
        // menu; the title shows the page counted from one.
        Inventory menu =
                Bukkit.createInventory(
                        new RSMenuHolder("ITEMS"),
                        54,
                        Component.text(
                                categoryName +
                                        " (Page " +
                                        (page + 1) +
                                        ")"
                        ).color(
                                NamedTextColor.BLUE
                        )
                );

        ItemStack filler =
                RSMenuUtils
                        .createFillerPane();

        // TOP BAR
        for (int slot = 0;
             slot <= 8;
             slot++) {

            menu.setItem(
                    slot,
                    filler
            );

        }

        // Slot 4 is the back button; the listener sends slot 4 to NavigationManager.back.
        menu.setItem(
                4,
                RSMenuUtils
                        .createMenuItem(
                                Material.OAK_DOOR,
                                "§a Back"
                        )
        );

        List<WarehouseItem> items =
                ItemsPagination
                        .getItemsForDisplay(
                                categoryId,
                                page
                        );

        // hasNext is compared against the clamped page, so the next arrow is absent on the last
        // page.
        boolean hasPrevious =
                page > 0;

        boolean hasNext =
                page < maxPage;

        // Slot 9 is the first slot below the top bar; item icons use slots 9 to 53.
        int slot =
                9;

        // Moves the starting slot for unplaced items past the highest stored slot on this page,
        // matching ItemsPagination's count of free slots after it. For example, stored slots 12
        // and 20 make unplaced items start at slot 21. Stored pages count from one, hence page +
        // 1.
        for (WarehouseItem warehouseItem :
                items) {

            if (
                    warehouseItem.page() == null
                            || warehouseItem.slot() == null
                            || warehouseItem.page() != page + 1
                            || warehouseItem.slot() < 9
            ) {
                continue;
            }

            slot =
                    Math.max(
                            slot,
                            warehouseItem.slot() + 1
                    );

        }

        for (WarehouseItem warehouseItem :
                items) {

            ItemStack item =
                    ItemsBuilder.buildDisplayItem(
                            warehouseItem
                    );

            // Entries that fail to deserialize are left out and do not take up a slot.
            if (item == null) {
                continue;
            }

            boolean isSubCategory =
                    warehouseItem
                            .subcategoryId()
                            != null;

            ItemMeta meta =
                    item.getItemMeta();

            if (meta == null) {
                continue;
            }

            ItemsBuilder.applyDisplayName(
                    warehouseItem,
                    meta
            );

            // The lore steps run in a fixed order: base lore, subcategory or stock text, discovery
            // text, operator text, then special item lore. The list is written to the meta only
            // after all of them have run.
            List<Component> lore =
                    ItemsBuilder.createLore(
                            meta,
                            isSubCategory
                    );

            if (isSubCategory) {

                ItemsBuilder.applySubCategoryLore(
                        warehouseItem,
                        lore
                );

            } else {

                ItemsBuilder.applyStockLore(
                        warehouseItem,
                        lore
                );

            }
            // The config flag defaults to true when the key is missing; subcategory entries never
            // show discovery text.
            boolean showDiscoveryInformation =
                    RSWarehouse.getInstance()
                            .getConfig()
                            .getBoolean(
                                    "display.show-discovery-information",
                                    true
                            );

            if (
                    !isSubCategory
                            && showDiscoveryInformation
            ) {

                ItemsBuilder.applyDiscoveryLore(
                        warehouseItem,
                        lore
                );

            }

            ItemsBuilder.applyOperatorLore(
                    player,
                    warehouseItem,
                    lore
            );


            lore.addAll(
                    ItemStackUtils
                            .getSpecialItemLore(
                                    item
                            )
            );

            meta.lore(
                    lore
            );

            // The id tag lets ItemsMenuListener map a clicked icon back to its database row.
            ItemsBuilder.applyPersistentData(
                    meta,
                    warehouseItem
            );

            item.setItemMeta(
                    meta
            );

            int displaySlot;

            // Items with a positive stored page and slot go to their stored slot. All others take
            // the next free slot, and the counter moves on by one each time.
            if (
                    warehouseItem.page() != null
                            && warehouseItem.slot() != null
                            && warehouseItem.page() > 0
                            && warehouseItem.slot() > 0
            ) {

                displaySlot =
                        warehouseItem.slot();

            } else {

                displaySlot =
                        slot++;

            }

            menu.setItem(
                    displaySlot,
                    item
            );

        }

        // Arrows replace filler at slots 0 and 8 only when another page exists in that direction.
        if (
                hasPrevious
        ) {

            menu.setItem(
                    0,
                    RSMenuUtils
                            .createMenuItem(
                                    Material.ARROW,
                                    "§aPrevious Page"
                            )
            );

        }

        if (
                hasNext
        ) {

            menu.setItem(
                    8,
                    RSMenuUtils
                            .createMenuItem(
                                    Material.ARROW,
                                    "§aNext Page"
                            )
            );

        }
        // Deserializes each entry again to find filled maps that have a map view, and sends that
        // view to the player so the client has the map contents when the icons are drawn.
        for (
                WarehouseItem warehouseItem :
                items
        ) {

            ItemStack item =
                    ItemStackUtils.deserialize(
                            warehouseItem
                                    .serializedItem()
                    );

            if (
                    item == null
                            || item.getType()
                            != Material.FILLED_MAP
            ) {
                continue;
            }

            if (
                    !(item.getItemMeta()
                            instanceof MapMeta mapMeta)
            ) {
                continue;
            }

            if (
                    !mapMeta.hasMapView()
            ) {
                continue;
            }

            MapView mapView =
                    mapMeta.getMapView();

            if (mapView == null) {
                continue;
            }

            player.sendMap(
                    mapView
            );

        }

        player.openInventory(
                menu
        );
    }
}
