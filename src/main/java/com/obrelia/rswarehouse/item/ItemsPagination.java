/*
 * Lays out a category's items over pages of 45 icon slots, numbered 9 to 53. Items with a positive
 * stored page and slot are assigned and stay on their stored page. The rest fill the slots after
 * the highest stored slot on the last assigned page, then spill onto further pages in list order.
 * getMaximumPage and getItemsForDisplay use the same split and arithmetic, and ItemsMenu relies on
 * them agreeing. Page numbers passed in and returned here count from zero, while stored pages
 * count from one.
 */
package com.obrelia.rswarehouse.item;

import com.obrelia.rswarehouse.item.itemdao.ItemDAO;
import com.obrelia.rswarehouse.model.WarehouseItem;

import java.util.ArrayList;
import java.util.List;

public class ItemsPagination {

    public static int getMaximumPage(int categoryId) {

        List<WarehouseItem> items =
                ItemDAO.getItemsForCategory(categoryId);

        // highestAssignedPage is the zero-based index of the last stored page, or -1 when no item
        // has one.
        int highestAssignedPage = -1;
        // unassigned counts the items that lack a positive stored page or slot and so have no
        // fixed position.
        int unassigned = 0;

        // TRACK HIGHEST USED SLOT INSIDE HIGHEST ASSIGNED PAGE
        int finalAssignedHighestSlot = 8;

        for (WarehouseItem item : items) {

            if (
                    item.page() != null
                            && item.slot() != null
                            && item.page() > 0
                            && item.slot() > 0
            ) {

                highestAssignedPage =
                        Math.max(
                                highestAssignedPage,
                                item.page() - 1
                        );

            } else {

                unassigned++;

            }

        }

        // NO STORED PAGES
        if (highestAssignedPage == -1) {

            if (unassigned == 0) {
                return 0;
            }

            // With only unassigned items the pages are plain blocks of 45: 90 items give (90 - 1)
            // / 45 = 1, so pages 0 and 1.
            return (unassigned - 1) / 45;

        }

        // FIND REMAINING SPACE ON FINAL STORED PAGE
        int finalAssignedPage =
                highestAssignedPage + 1;

        for (WarehouseItem item : items) {

            if (
                    item.page() != null
                            && item.slot() != null
                            && item.page()
                            == finalAssignedPage
            ) {

                finalAssignedHighestSlot =
                        Math.max(
                                finalAssignedHighestSlot,
                                item.slot()
                        );

            }

        }

        // AVAILABLE SLOTS AFTER FINAL ASSIGNED SLOT
        int availableOnFinalAssignedPage =
                Math.max(
                        0,
                        53 - finalAssignedHighestSlot
                );

        // UNASSIGNED ITEMS AFTER FILLING FINAL PAGE
        int remainingUnassigned =
                Math.max(
                        0,
                        unassigned - availableOnFinalAssignedPage
                );

        // OVERFLOW PAGES
        int overflowPages =
                (remainingUnassigned + 44) / 45;

        // Worked case: a last stored page of 1 (index 0) with highest slot 20 leaves 53 - 20 = 33
        // free slots. Fifty unassigned items then leave 17 over, which need (17 + 44) / 45 = 1
        // overflow page, so the maximum is 0 + 1 = 1.
        return highestAssignedPage
                + overflowPages;
    }

    /**
     * Returns the items for one zero-based page for ItemsMenu to place; assigned items carry their
     * own slots and unassigned ones take the next free slots.
     */
    public static List<WarehouseItem> getItemsForDisplay(
            int categoryId,
            int page
    ) {

        List<WarehouseItem> allItems =
                ItemDAO.getItemsForCategory(categoryId);

        List<WarehouseItem> assigned =
                new ArrayList<>();

        List<WarehouseItem> unassigned =
                new ArrayList<>();

        int highestAssignedPage = -1;

        for (WarehouseItem item : allItems) {

            if (
                    item.page() != null
                            && item.slot() != null
                            && item.page() > 0
                            && item.slot() > 0
            ) {

                assigned.add(item);

                highestAssignedPage =
                        Math.max(
                                highestAssignedPage,
                                item.page() - 1
                        );

            } else {

                unassigned.add(item);

            }

        }

        // NO STORED PAGES
        if (highestAssignedPage == -1) {

            // Without stored pages, page p shows unassigned items from p*45 up to (p+1)*45; a page
            // past the end returns an empty list.
            int start =
                    page * 45;

            if (start >= unassigned.size()) {
                return new ArrayList<>();
            }

            int end =
                    Math.min(
                            start + 45,
                            unassigned.size()
                    );

            return new ArrayList<>(
                    unassigned.subList(
                            start,
                            end
                    )
            );

        }

        // NORMAL STORED PAGES
        if (page <= highestAssignedPage) {

            List<WarehouseItem> results =
                    new ArrayList<>();

            // Starts at 8, the last top-bar slot, so a page with no stored items offers all 45
            // slots.
            int highestSlot = 8;

            for (WarehouseItem item : assigned) {

                if (item.page() == page + 1) {

                    results.add(item);

                    highestSlot =
                            Math.max(
                                    highestSlot,
                                    item.slot()
                            );

                }

            }

            // ONLY FINAL ASSIGNED PAGE EXPANDS OVERFLOW
            if (page == highestAssignedPage) {

                // On the last assigned page, the free slots after the highest stored slot take the
                // first unassigned items; for example, a highest slot of 20 admits up to 33 of
                // them.
                int remainingSlots =
                        Math.max(
                                0,
                                53 - highestSlot
                        );

                int end =
                        Math.min(
                                remainingSlots,
                                unassigned.size()
                        );

                results.addAll(
                        unassigned.subList(
                                0,
                                end
                        )
                );

            }

            return results;

        }

// FIND HIGHEST USED SLOT ON FINAL ASSIGNED PAGE
        int finalAssignedHighestSlot = 8;

        int finalAssignedPage =
                highestAssignedPage + 1;

        for (WarehouseItem item : assigned) {

            if (item.page() == finalAssignedPage) {

                finalAssignedHighestSlot =
                        Math.max(
                                finalAssignedHighestSlot,
                                item.slot()
                        );

            }

        }

// AVAILABLE SLOTS REMAINING ON FINAL ASSIGNED PAGE
        int consumed =
                Math.max(
                        0,
                        53 - finalAssignedHighestSlot
                );

        // consumed counts the unassigned items already shown on the last assigned page, capped at
        // how many exist.
        consumed =
                Math.min(
                        consumed,
                        unassigned.size()
                );

// OVERFLOW PAGES
        int overflowPage =
                page - highestAssignedPage - 1;

// ACCOUNT FOR ITEMS ALREADY DISPLAYED ON FINAL ASSIGNED PAGE
        int start =
                consumed
                        + (overflowPage * 45);

        // Continuing the example of 50 unassigned items with 33 consumed, page 1 is the first
        // overflow page: start = 33 + 0 * 45 = 33, and it shows items 33 to 49.
        if (
                start >= unassigned.size()
        ) {
            return new ArrayList<>();
        }

        int end =
                Math.min(
                        start + 45,
                        unassigned.size()
                );

        return new ArrayList<>(
                unassigned.subList(
                        start,
                        end
                )
        );

    }

}
