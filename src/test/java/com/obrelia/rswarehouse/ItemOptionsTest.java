/*
 * Checks the item options menu an op opens with a shift-right click on an entry of Uncategorized's
 * Items menu: placing an item on a page and slot through two anvil prompts, moving and copying
 * entries into categories and subcategories, turning an item into a subcategory with a display
 * name and lore, editing that subcategory, and deleting references. Most tests begin with stock(),
 * which leaves item 1 as 100 stone and item 2 as 10 dirt in category 1, Uncategorized, and reach
 * the menu through options(rawSlot). Outcomes are read from menu titles and ids and from queries
 * on warehouse_items, warehouse_categories and warehouse_inventory, where the test's new category
 * gets id 2.
 */
package com.obrelia.rswarehouse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The item options menu and what it leads to.
 */
class ItemOptionsTest extends ServerTest {

    /**
     * Prefix each query completes with its own condition on warehouse_items.
     */
    private static final String ITEMS = "SELECT COUNT(*) FROM warehouse_items WHERE ";

    /**
     * Counts categories by id and internal name; some tests append further AND conditions.
     */
    private static final String STONES = "SELECT COUNT(*) FROM warehouse_categories WHERE id = ? AND internal_name = ?";

    @Test
    void placeItemOnPageAndSlot() throws Exception {
        stock();
        options(9);
        // Own slot 19, raw slot 46 under the 36-slot menu, is no Delete button.
        run("click 46");
        assertEquals("ITEM_OPTIONS", menuId("Alice"));
        // Slot 12 starts placement with the Page Number anvil.
        run("click 12");
        assertEquals("Page Number", title());
        run("rename 2\nclick 0");
        assertEquals("Slot Number", title());
        // After page 2 and slot 20, the Items menu opens on page 2 with the stone at slot 20.
        expect("rename 20\nclick 0", "Item page/slot updated.");
        assertEquals("Uncategorized (Page 2)", title());
        assertEquals("STONE", slot("Alice", 20).getType().name());
        assertEquals(1, query(ITEMS + "id = ? AND page = ? AND slot = ?", 1, 2, 20));
    }

    @Test
    void pageAndSlotNumbersAreCheckedAndAPlaceHoldsOneItem() throws Exception {
        stock();
        options(9);
        // Every rejected value keeps the same prompt open: page must be a number of at least 1,
        // slot a number from 9 to 53.
        expect("click 12\nclick 0", "Page cannot be blank.");
        expect("rename x\nclick 0", "Page must be a number.");
        expect("rename 0\nclick 0", "Page must be 1 or greater.");
        run("rename 1\nclick 0");
        expect("click 0", "Slot cannot be blank.");
        expect("rename 8\nclick 0", "Slot must be between 9 and 53.");
        expect("rename 54\nclick 0", "Slot must be between 9 and 53.");
        assertEquals("Slot Number", title());
        // No invalid entry has placed the stone anywhere.
        assertEquals(0, query(ITEMS + "page IS NOT NULL"));
        run("rename 20\nclick 0");
        // The dirt follows the placed stone; placed on the same page and slot, it unplaces the stone.
        options(21);
        run("click 12\nrename 1\nclick 0\nrename 20\nclick 0");
        assertEquals(1, query(ITEMS + "id = ? AND page = ? AND slot = ?", 2, 1, 20));
        // The stone lost its page and slot when the dirt took them.
        assertEquals(1, query(ITEMS + "id = ? AND page IS NULL AND slot IS NULL", 1));
        // Placed again, the anvils start from the current page and slot.
        options(20);
        // Confirming both prefilled anvils unchanged keeps the dirt on page 1, slot 20.
        expect("click 12\nclick 0\nclick 0", "Item page/slot updated.");
        assertEquals(1, query(ITEMS + "id = ? AND page = ? AND slot = ?", 2, 1, 20));
    }

    @Test
    void moveItemToAnotherCategory() throws Exception {
        stock();
        // Tools has four blank lore lines and page and slot 0, so it is listed on the overflow
        // page, and it becomes category 2.
        category("tools", "Tools", "IRON_PICKAXE", "\n\n\n\n", 0, 0);
        options(9);
        run("click 14");
        assertEquals("MOVE_TO_CATEGORY", menuId("Alice"));
        // Tools sits at slot 13 of the move picker; the stone's row now points to category 2.
        expect("click 13", "Item moved successfully.");
        assertEquals("Tools (Page 1)", title());
        assertEquals("STONE", slot("Alice", 9).getType().name());
        assertEquals(1, query(ITEMS + "id = ? AND category_id = ?", 1, 2));
    }

    @Test
    void copyItemToAnotherCategory() throws Exception {
        stock();
        category("tools", "Tools", "IRON_PICKAXE", "\n\n\n\n", 0, 0);
        options(9);
        run("click 21");
        assertEquals("COPY_TO_CATEGORY", menuId("Alice"));
        // In the copy picker Tools sits at slot 10.
        expect("click 10", "Item copied successfully.");
        assertEquals("Tools (Page 1)", title());
        assertTrue(text(9).contains("In Stock: 100"), text(9));
        // Both entries draw on the one stock.
        assertEquals(1, query(ITEMS + "id = ? AND category_id = ?", 1, 1));
        // The copy is a new row, id 3, in category 2 that shares inventory 1 with the original.
        assertEquals(1, query(ITEMS + "id = ? AND category_id = ? AND inventory_id = ?", 3, 2, 1));
    }

    @Test
    void makeSubcategoryFromItem() throws Exception {
        stock();
        options(9);
        // Slot 10 starts the subcategory chain: internal name anvil, display name anvil, then the
        // lore menu.
        run("click 10");
        assertEquals("SubCat Internal Name", title());
        run("rename stones\nclick 0");
        assertEquals("SubCat Display Name", title());
        run("rename Stones\nclick 0");
        assertEquals("SUBCATEGORY_LORE", menuId("Alice"));
        // Slot 22 of her own inventory (raw slot 40) is not the Create button.
        run("click 40");
        assertEquals("SUBCATEGORY_LORE", menuId("Alice"));
        // Lore lines are typed in chat; the wait lets the chat input be handled before the next
        // step.
        expect("click 11", "Enter lore for line 1 in chat.");
        expect("chat Gray rocks\nwait 1", "Lore line saved.");
        run("click 22");
        assertEquals("Stones (Page 1)", title());
        assertTrue(text(9).startsWith("STONE") && text(9).contains("In Stock: 100"), text(9));
        // The lore is stored as five lines joined by newlines, with unused lines empty.
        assertEquals(1, query(STONES + " AND parent_category_id = ? AND display_name = ?"
                + " AND material = ? AND lore = ?", 2, "stones", 1, "Stones", "STONE", "Gray rocks\n\n\n\n"));
        // The stone's entry became the link, and its stock is listed inside the subcategory.
        assertEquals(1, query(ITEMS + "id = ? AND subcategory_id = ? AND inventory_id IS NULL", 1, 2));
        // A new entry in the subcategory holds the stone's stock, inventory 1.
        assertEquals(1, query(ITEMS + "category_id = ? AND inventory_id = ?", 2, 1));
        run("/rswarehouse open\nclick 4");
        assertTrue(text(9).contains("\"Stones\"") && text(9).contains("Gray rocks"), text(9));
        run("click 9");
        assertEquals("Stones (Page 1)", title());
    }

    @Test
    void subcategoryNamesAreCheckedAndALinkIsNotConvertedAgain() throws Exception {
        stock();
        options(9);
        run("click 10");
        // 26 characters exceed the 25-character limit, and a blank name is refused.
        expect("rename " + "n".repeat(26) + "\nclick 0", "Category names may not exceed 25 characters.");
        expect("rename  \nclick 0", "Category name cannot be empty.");
        assertEquals("SubCat Internal Name", title());
        run("rename stones\nclick 0");
        // The stored internal name is lowercase "uncategorized", yet "UNCATEGORIZED" is still
        // reported as taken.
        expect("rename UNCATEGORIZED\nclick 0", "A category with that name already exists.");
        assertEquals("SubCat Display Name", title());
        run("rename Stones\nclick 0\nclick 22");
        // Slot 10 on an entry that is already a link leaves the options menu open and adds no
        // second subcategory.
        options(9);
        run("click 10");
        assertEquals("ITEM_OPTIONS", menuId("Alice"));
        assertEquals(1, query("SELECT COUNT(*) FROM warehouse_categories WHERE parent_category_id IS NOT NULL"));
    }

    @Test
    void moveAndCopyIntoSubcategory() throws Exception {
        stock();
        makeSubcategory();
        // After makeSubcategory the link is at slot 9 and the dirt, inventory 2, at slot 10.
        options(10);
        run("click 23");
        assertEquals("COPY_TO_SUBCATEGORY", menuId("Alice"));
        expect("click 9", "Item copied successfully.");
        assertEquals("Stones (Page 1)", title());
        options(10);
        run("click 16");
        assertEquals("MOVE_TO_SUBCATEGORY", menuId("Alice"));
        expect("click 9", "Item moved successfully.");
        assertEquals("Stones (Page 1)", title());
        // Copy then move leaves two dirt entries in the subcategory and none in Uncategorized.
        assertEquals(2, query(ITEMS + "category_id = ? AND inventory_id = ?", 2, 2));
        assertEquals(0, query(ITEMS + "category_id = ? AND inventory_id = ?", 1, 2));
    }

    @Test
    void linkIsNotMovedOrCopiedIntoItsOwnSubcategory() throws Exception {
        stock();
        makeSubcategory();
        options(9);
        // The refusal keeps the picker open.
        expect("click 16\nclick 9", "You cannot move a subcategory link into the subcategory it references.");
        assertEquals("MOVE_TO_SUBCATEGORY", menuId("Alice"));
        options(9);
        expect("click 23\nclick 9", "You cannot copy a subcategory link into the subcategory it references.");
        assertEquals("COPY_TO_SUBCATEGORY", menuId("Alice"));
        assertEquals(1, query(ITEMS + "subcategory_id = ?", 2));
        assertEquals(1, query(ITEMS + "id = ? AND category_id = ?", 1, 1));
    }

    @Test
    void editSubcategoryDisplayNameAndLore() throws Exception {
        stock();
        makeSubcategory();
        options(9);
        run("click 25");
        assertEquals("Edit Display Name", title());
        run("rename Rocks\nclick 0");
        assertEquals("ITEM_OPTIONS", menuId("Alice"));
        // Slot 28 opens the lore editor of the linked subcategory.
        run("click 28");
        assertEquals("SUBCATEGORY_EDIT_LORE", menuId("Alice"));
        // The editor starts from the stored lines, so line 1 is kept.
        assertTrue(text(11).contains("Gray rocks"), text(11));
        expect("click 12", "Enter lore for line 2 in chat.");
        run("chat Granite\nwait 1\nclick 22");
        assertEquals("ITEM_OPTIONS", menuId("Alice"));
        assertEquals(1, query(STONES + " AND display_name = ? AND lore = ?", 2, "stones", "Rocks", "Gray rocks\nGranite\n\n\n"));
        run("/rswarehouse open\nclick 4");
        assertTrue(text(9).contains("\"Rocks\"") && text(9).contains("Granite"), text(9));
    }

    @Test
    void editLoreOfASubcategoryWithNoStoredLore() throws Exception {
        stock();
        makeSubcategory();
        execute("UPDATE warehouse_categories SET lore = NULL WHERE id = ?", 2);
        options(9);
        run("click 28\nclick 12\nchat Granite\nwait 1\nclick 22");
        assertEquals(1, query(STONES + " AND lore = ?", 2, "stones", "\nGranite\n\n\n"));
    }

    @Test
    void renameReachesTheSubcategoryOnlyAndCancelKeepsTheName() throws Exception {
        stock();
        makeSubcategory();
        // Uncategorized's lore editor, left with Back: its edit of that category stays open.
        run("/rswarehouse open\nclick 4 shift_right\nclick 13\nclick 4\nclose");
        options(9);
        run("click 25");
        expect("rename  \nclick 0", "Category name cannot be empty.");
        run("rename Rocks\nclick 0");
        assertEquals(1, query(STONES + " AND display_name = ?", 2, "stones", "Rocks"));
        // Uncategorized keeps its display name though its lore edit was left open.
        assertEquals(1, query("SELECT COUNT(*) FROM warehouse_categories WHERE id = ? AND display_name = ?", 1, "Uncategorized"));
        // Slot 1 of the anvil cancels, so Pebbles is never saved.
        run("click 25\nrename Pebbles\nclick 1");
        assertEquals("ITEM_OPTIONS", menuId("Alice"));
        assertEquals(1, query(STONES + " AND display_name = ?", 2, "stones", "Rocks"));
    }

    @Test
    void deleteOneReferenceOfACopiedItem() throws Exception {
        stock();
        options(9);
        run("click 21\nclick 9");
        // The copy is listed after the dirt.
        options(11);
        run("click 19");
        assertEquals("DELETE_CONFIRMATION", menuId("Alice"));
        expect("click 15", "Item reference deleted.");
        assertEquals(0, query(ITEMS + "id = ?", 3));
        assertEquals(1, query(ITEMS + "id = ? AND inventory_id = ?", 1, 1));
        // Removing the copy leaves the original entry and its 100 stock untouched.
        assertEquals(100, query("SELECT quantity FROM warehouse_inventory WHERE id = ?", 1));
    }

    @Test
    void lastReferenceGoesWithItsStockUnlessVariantsRemain() throws Exception {
        convertChest("Alice", true);
        run("interact 0 64 0\ngive IRON_PICKAXE 1 damage=5\ngive DIRT 10\nclick 55 shift_left\nclick 56 shift_left\nclose");
        options(10);
        // The dirt still has 10 in stock, so its delete button is disabled.
        assertTrue(text(19).startsWith("BARRIER \"Cannot Delete Item\""), text(19));
        // With all ten withdrawn, the dirt's last reference may go; Cancel first returns to the options.
        run("/rswarehouse open\nclick 4\nclick 10\nclick 10\nclick 13");
        options(10);
        assertTrue(text(19).startsWith("BARRIER \"Delete Item\""), text(19));
        // Slot 11 of the confirmation cancels; slot 15 confirms.
        run("click 19\nclick 11");
        assertEquals("ITEM_OPTIONS", menuId("Alice"));
        expect("click 19\nclick 15", "Item deleted.");
        assertEquals(0, query(ITEMS + "id = ?", 2));
        // The last reference takes its empty stock row with it.
        assertEquals(0, query("SELECT COUNT(*) FROM warehouse_inventory WHERE id = ?", 2));
        // The pickaxe has no stock of its own but a damaged variant, which keeps its last reference.
        options(9);
        expect("click 19\nclick 15", "Cannot delete. Inventory contains damaged variants.");
        assertEquals(1, query(ITEMS + "id = ?", 1));
        // A reference shared with a copy goes, variants or not.
        options(9);
        // The pickaxe is copied into Uncategorized, and since the dirt is gone that copy sits at
        // slot 10.
        run("click 21\nclick 9");
        options(10);
        expect("click 19\nclick 15", "Item reference deleted.");
        // One reference to the pickaxe's inventory remains.
        assertEquals(1, query(ITEMS + "inventory_id = ?", 1));
    }

    @Test
    void lastReferenceWithStockIsNotDeleted() throws Exception {
        stock();
        options(10);
        expect("click 19\nclick 15", "Cannot delete. Inventory still contains items.");
        assertEquals(1, query(ITEMS + "id = ?", 2));
        assertEquals(10, query("SELECT quantity FROM warehouse_inventory WHERE id = ?", 2));
    }

    @Test
    void subcategoryIsDeletedOnlyWhenEmptyAndSharedLinksOneByOne() throws Exception {
        stock();
        makeSubcategory();
        options(9);
        // The stone's stock is still inside Stones, so neither the link nor the subcategory is
        // deleted.
        expect("click 19", "This SubCategory must be empty before it can be deleted.");
        assertEquals(1, query(STONES, 2, "stones"));
        // A copy of the link shares the subcategory: deleting it leaves the subcategory.
        run("click 21\nclick 9");
        options(11);
        expect("click 19", "SubCategory link deleted.");
        assertEquals(1, query(ITEMS + "subcategory_id = ?", 2));
        assertEquals(1, query(STONES, 2, "stones"));
        // With the stone moved back out, the subcategory is empty and goes with its last link.
        run("/rswarehouse open\nclick 4\nclick 9\nclick 9 shift_right\nclick 14");
        expect("click 4", "Item moved successfully.");
        options(9);
        expect("click 19", "SubCategory deleted.");
        assertEquals(0, query(STONES, 2, "stones"));
        assertEquals(0, query(ITEMS + "subcategory_id = ?", 2));
        // The stone is back in category 1 with its original inventory.
        assertEquals(1, query(ITEMS + "category_id = ? AND inventory_id = ?", 1, 1));
    }

    /**
     * Converts the chest and stores 100 stone (item 1) and 10 dirt (item 2) in it, as Alice.
     */
    private void stock() {
        convertChest("Alice", true);
        // Shift-clicking moves the stacks from the player's inventory into the warehouse chest,
        // and closing it stores them.
        run("interact 0 64 0\ngive STONE 100\ngive DIRT 10\nclick 55 shift_left\nclick 56 shift_left\nclick 57 shift_left\nclose");
    }

    /**
     * The item options of the entry at rawSlot of Uncategorized's Items menu.
     */
    private void options(int rawSlot) {
        // Checking the menu id here stops a test from clicking on in the wrong menu.
        run("/rswarehouse open\nclick 4\nclick " + rawSlot + " shift_right");
        assertEquals("ITEM_OPTIONS", menuId("Alice"));
    }

    /**
     * Subcategory "Stones" (id 2) made from the stone, with lore line 1 "Gray rocks".
     */
    private void makeSubcategory() {
        options(9);
        run("click 10\nrename stones\nclick 0\nrename Stones\nclick 0\nclick 11\nchat Gray rocks\nwait 1\nclick 22");
    }
}
