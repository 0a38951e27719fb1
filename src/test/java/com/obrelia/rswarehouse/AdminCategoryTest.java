/*
 * Drives a test server with scripted player steps (run, and expect for output that must appear)
 * and then checks the open menu's id or title, slot texts and database rows. Each test first
 * converts the chest at 0 64 0, since the Admin menu is reached through that chest's Main menu.
 * The helpers have to be called in order: createCategory starts from the Admin menu that openAdmin
 * leaves open. openOptions only works while exactly one category still has no page and slot.
 */
package com.obrelia.rswarehouse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * The Admin menu, creating categories and the category options.
 */
class AdminCategoryTest extends ServerTest {

    /**
     * Tests append further AND clauses, so the internal name is always the first bound parameter.
     */
    private static final String CATEGORY = "SELECT COUNT(*) FROM warehouse_categories WHERE internal_name = ?";

    @Test
    void adminMenuShowsVersionAndStatisticsReloadsAndGoesBack() throws Exception {
        // With true, Alice reaches the Admin menu. With false, as for Bob below, slot 14 stays
        // filler.
        convertChest("Alice", true);
        // Without sneaking, the interaction opens the chest itself. Raw slot 55 is the second
        // hotbar slot below the 27-slot chest, and closing stores the 10 stone.
        run("interact 0 64 0\ngive STONE 10\nclick 55 shift_left\nclose");
        openAdmin();
        assertEquals("ADMIN", menuId("Alice"));
        assertTrue(text(7).contains("Installed: 1.0.0"), text(7));
        // The 10 stone deposited above are one unique item.
        assertTrue(text(16).contains("Total Unique Items: 1 | Total Items: 10"), text(16));
        // Written before clicking Reload, so the later deposit only stays out of the warehouse if
        // Reload really re-reads the file.
        Files.writeString(dir.resolve("plugins/RS-Warehouse/config.yml"), "chest-close-processing:\n  enabled: false\n");
        expect("click 1", "Configuration reloaded.");
        assertEquals("ADMIN", menuId("Alice"));
        run("click 10");
        assertEquals("Category Name", title());
        // Cancel on the anvil returns to the Admin menu, and its slot 4 leads back to Main.
        run("click 1\nclick 4");
        assertEquals("MAIN", menuId("Alice"));
        // The reloaded setting holds: closing the chest no longer stores what is in it.
        run("close\nsneak off\ninteract 0 64 0\ngive STONE 5\nclick 55 shift_left\nclose");
        // Still 10, so the 5 stone closed into the chest after the reload were not stored.
        assertEquals(10, query("SELECT SUM(quantity) FROM warehouse_inventory"));
    }

    @Test
    void ownerWhoIsNoOpGetsNoAdminMenu() {
        convertChest("Bob", false);
        run("sneak on\ninteract 0 64 0");
        // The white pane is the filler, so no Admin button was drawn for a non-operator.
        assertEquals("WHITE_STAINED_GLASS_PANE", slot("Bob", 14).getType().name());
        // The click on the empty slot still leaves Main open, because the listener checks the
        // permission again.
        run("click 14");
        assertEquals("MAIN", menuId("Bob"));
    }

    @Test
    void createCategoryThroughAnvilsPickerAndLore() throws Exception {
        convertChest("Alice", true);
        openAdmin();
        run("click 10\nrename tools\nclick 0");
        assertEquals("Display Name", title());
        run("rename Tools\nclick 0");
        assertEquals("CATEGORY_MATERIAL_PICKER", menuId("Alice"));
        // Read before clicking, so the test does not depend on the picker's order.
        String material = slot("Alice", 5).getType().name();
        run("click 5");
        assertEquals("CATEGORY_LORE", menuId("Alice"));
        expect("click 11", "Enter lore for line 1 in chat.");
        expect("chat Hand tools\nwait 1", "Lore line saved.");
        assertTrue(text(11).contains("Hand tools"), text(11));
        run("click 22");
        assertEquals("CATEGORIES", menuId("Alice"));
        // Lore is stored as five lines joined by newlines, with empty lines kept. Page 0 and slot
        // 0 mean the category has not been placed.
        assertEquals(1, query(CATEGORY + " AND display_name = ? AND material = ?"
                + " AND lore = ? AND page = ? AND slot = ?", "tools", "Tools", material, "Hand tools\n\n\n\n", 0, 0));
        // A category with no page and slot yet is listed on the page after the last assigned one.
        run("click 8");
        // A slot's text is the material, the quoted display name and the lore in brackets.
        assertEquals(material + " \"Tools\" [Hand tools]", text(9));
    }

    @Test
    void namesAreCheckedAndAnInternalNameIsTakenOnce() throws Exception {
        convertChest("Alice", true);
        openAdmin();
        run("click 10");
        // 26 characters, one more than the allowed 25.
        expect("rename " + "n".repeat(26) + "\nclick 0", "Category names may not exceed 25 characters.");
        // The name is only whitespace.
        expect("rename  \nclick 0", "Category name cannot be empty.");
        assertEquals("Category Name", title());
        run("rename tools\nclick 0");
        // The display name may not be the name of an existing category, whatever its case.
        expect("rename UNCATEGORIZED\nclick 0", "A category with that name already exists.");
        assertEquals("Display Name", title());
        // Confirms the display name, picks the first material and creates.
        run("rename Tools\nclick 0\nclick 0\nclick 22");
        openAdmin();
        // A second creation under the internal name tools must change nothing.
        createCategory("tools", "Other");
        assertEquals(1, query(CATEGORY, "tools"));
        // The display name is still the first one, so the Other creation left no trace.
        assertEquals(1, query(CATEGORY + " AND display_name = ?", "tools", "Tools"));
        openOptions();
        run("click 9");
        expect("rename  \nclick 0", "Category name cannot be empty.");
        expect("rename " + "n".repeat(26) + "\nclick 0", "Category names may not exceed 25 characters.");
        // Refused names keep the anvil open and the stored display name unchanged.
        assertEquals("Edit Display Name", title());
        assertEquals(1, query(CATEGORY + " AND display_name = ?", "tools", "Tools"));
    }

    @Test
    void materialPickerPagesFromThePageShown() {
        convertChest("Alice", true);
        openAdmin();
        run("click 10\nrename tools\nclick 0\nrename Tools\nclick 0");
        String first = slot("Alice", 0).getType().name();
        // Slot 53 is Next in the picker, and slot 45 is Previous.
        run("click 53");
        String second = slot("Alice", 0).getType().name();
        // Creates a category with the first material of the second page.
        run("click 0\nclick 22");
        openAdmin();
        // A second creation starts again at the first page, and Next leads to the second.
        run("click 10\nrename food\nclick 0\nrename Food\nclick 0");
        assertEquals(first, slot("Alice", 0).getType().name());
        run("click 53");
        assertEquals(second, slot("Alice", 0).getType().name());
        run("click 45");
        assertEquals(first, slot("Alice", 0).getType().name());
    }

    @Test
    void creationLoreCancelAndTooLongLine() {
        convertChest("Alice", true);
        openAdmin();
        run("click 10\nrename tools\nclick 0\nrename Tools\nclick 0\nclick 0\nclick 11");
        String out = run("chat cancel\nwait 1");
        // The cancel word is neither saved as a line nor sent as public chat, which would show as
        // <Alice>.
        assertFalse(out.contains("Lore line saved.") || out.contains("<Alice>"), out);
        assertTrue(text(11).contains("(Empty)"), text(11));
        run("click 12");
        // 51 characters, one more than the allowed 50.
        expect("chat " + "x".repeat(51) + "\nwait 1", "Lore lines may not exceed 50 characters.");
        assertTrue(text(12).contains("(Empty)"), text(12));
        // The refused line is still awaited, so the next chat message fills it.
        expect("chat second\nwait 1", "Lore line saved.");
        assertTrue(text(12).contains("second"), text(12));
    }

    @Test
    void loreInputTimesOutAfterThirtySeconds() {
        convertChest("Alice", true);
        openAdmin();
        run("click 10\nrename tools\nclick 0\nrename Tools\nclick 0\nclick 0\nclick 11\nchat first\nwait 1");
        // A line given in time stops its timer.
        assertFalse(run("wait 600").contains("timed out"));
        run("click 12");
        // 599 ticks are not yet the 30 seconds of 20 ticks each. The 600th tick triggers the
        // timeout.
        assertFalse(run("wait 599").contains("timed out"));
        expect("wait 1", "Lore input timed out.");
        // Chat is chat again afterwards.
        expect("chat late", "<Alice> late");
        // Sneaking opens the Main menu again, and slot 14 opens Admin, ready for createCategory.
        run("sneak on\ninteract 0 64 0\nclick 14");
        createCategory("food", "Food");
        openOptions();
        run("click 13\nclick 11");
        expect("wait 600", "Lore input timed out.");
        expect("chat late", "<Alice> late");
    }

    @Test
    void renameDisplayName() throws Exception {
        convertChest("Alice", true);
        openAdmin();
        createCategory("tools", "Tools");
        openOptions();
        run("click 9");
        assertEquals("Edit Display Name", title());
        run("rename Gear\nclick 0");
        // The options menu reports its holder class name as its id.
        assertEquals("CategoryOptionsMenuHolder", menuId("Alice"));
        assertEquals(1, query(CATEGORY + " AND display_name = ?", "tools", "Gear"));
    }

    @Test
    void editLoreWithChatLinesClearAndCancel() throws Exception {
        convertChest("Alice", true);
        openAdmin();
        createCategory("tools", "Tools");
        openOptions();
        run("click 13");
        assertEquals("CATEGORY_EDIT_LORE", menuId("Alice"));
        run("click 11\nchat one\nwait 1\nclick 12\nchat two\nwait 1\nclick 13\nchat three\nwait 1");
        run("click 12\nchat clear\nwait 1\nclick 13\nchat cancel\nwait 1");
        assertTrue(text(12).contains("(Empty)") && text(13).contains("three"), text(12) + text(13));
        run("click 22");
        assertEquals("CategoryOptionsMenuHolder", menuId("Alice"));
        assertEquals(1, query(CATEGORY + " AND lore = ?", "tools", "one\n\nthree\n\n"));
    }

    @Test
    void editLoreOfACategoryWithNoStoredLore() throws Exception {
        convertChest("Alice", true);
        run("/rswarehouse open\nclick 4 shift_right\nclick 13\nclick 12\nchat two\nwait 1");
        assertTrue(text(12).contains("two"), text(12));
        run("click 22");
        assertEquals(1, query(CATEGORY + " AND lore = ?", "uncategorized", "\ntwo\n\n\n"));
    }

    @Test
    void changeIconMaterial() throws Exception {
        convertChest("Alice", true);
        openAdmin();
        createCategory("tools", "Tools");
        openOptions();
        run("click 15");
        assertEquals("CATEGORY_EDIT_MATERIAL_PICKER", menuId("Alice"));
        // The stick on her own hotbar (raw slot 81) is no entry of the picker.
        run("click 81\nclick 53");
        String material = slot("Alice", 0).getType().name();
        run("click 0");
        assertEquals("CategoryOptionsMenuHolder", menuId("Alice"));
        assertEquals(1, query(CATEGORY + " AND material = ?", "tools", material));
        // Slot 8 is Next, so the unplaced category's icon appears in slot 9 of page 2.
        run("/rswarehouse open\nclick 8");
        assertEquals(material, slot("Alice", 9).getType().name());
    }

    @Test
    void placeOnPageAndSlot() throws Exception {
        convertChest("Alice", true);
        openAdmin();
        createCategory("tools", "Tools");
        openOptions();
        run("click 11");
        assertEquals("Page Number", title());
        run("rename 2\nclick 0");
        assertEquals("Slot Number", title());
        // The row is written only once both anvils accept, and the Categories menu opens again.
        expect("rename 20\nclick 0", "page/slot updated.");
        assertEquals("CATEGORIES", menuId("Alice"));
        assertEquals(1, query(CATEGORY + " AND page = ? AND slot = ?", "tools", 2, 20));
        run("click 8");
        // No lore was given, so the text ends at the quoted name.
        assertTrue(text(20).endsWith("\"Tools\""), text(20));
    }

    @Test
    void pageAndSlotNumbersAreChecked() throws Exception {
        convertChest("Alice", true);
        openAdmin();
        createCategory("tools", "Tools");
        openOptions();
        // Confirming without typing leaves the page blank.
        expect("click 11\nclick 0", "Page cannot be blank.");
        expect("rename abc\nclick 0", "Page must be a number.");
        expect("rename 0\nclick 0", "Page must be 1 or greater.");
        assertEquals("Page Number", title());
        run("rename 1\nclick 0");
        expect("click 0", "Slot cannot be blank.");
        expect("rename x\nclick 0", "Slot must be a number.");
        // Both bounds are inclusive: 8 and 54 are refused, and 53 is accepted below.
        expect("rename 8\nclick 0", "Slot must be between 9 and 53.");
        expect("rename 54\nclick 0", "Slot must be between 9 and 53.");
        assertEquals("Slot Number", title());
        // Refused input stores nothing, so the category is still unplaced.
        assertEquals(1, query(CATEGORY + " AND page = ? AND slot = ?", "tools", 0, 0));
        run("rename 53\nclick 0");
        assertEquals(1, query(CATEGORY + " AND page = ? AND slot = ?", "tools", 1, 53));
        // Placed again, the page anvil starts from the current page, so confirming keeps it.
        run("/rswarehouse open\nclick 53 shift_right\nclick 11\nclick 0\nrename 30\nclick 0");
        assertEquals(1, query(CATEGORY + " AND page = ? AND slot = ?", "tools", 1, 30));
    }

    @Test
    void placementAfterACancelledItemPlacementPlacesTheCategory() throws Exception {
        convertChest("Alice", true);
        run("interact 0 64 0\ngive STONE 10\nclick 55 shift_left\nclose");
        // The item's own Page Number anvil, left with Cancel.
        run("/rswarehouse open\nclick 4\nclick 9 shift_right\nclick 12\nclick 1");
        openAdmin();
        createCategory("tools", "Tools");
        openOptions();
        // This placement must reach the category, although the item's abandoned placement came
        // first.
        run("click 11\nrename 1\nclick 0\nrename 20\nclick 0");
        assertEquals(1, query(CATEGORY + " AND page = ? AND slot = ?", "tools", 1, 20));
        // No item was given a slot by these anvils.
        assertEquals(0, query("SELECT COUNT(*) FROM warehouse_items WHERE slot IS NOT NULL"));
    }

    @Test
    void itemPlacementAfterACancelledCategoryPlacementAnswersOnce() {
        convertChest("Alice", true);
        run("interact 0 64 0\ngive STONE 10\nclick 55 shift_left\nclose");
        // Uncategorized's Page Number anvil, left with Cancel, then the stone's.
        run("/rswarehouse open\nclick 4 shift_right\nclick 11\nclick 1");
        String out = run("/rswarehouse open\nclick 4\nclick 9 shift_right\nclick 12\nrename x\nclick 0");
        // The split keeps trailing empty parts thanks to -1, so its length minus one counts the
        // occurrences. There must be exactly one error reply.
        assertEquals(1, out.split("Page must be a number.", -1).length - 1, out);
    }

    @Test
    void deleteCategory() throws Exception {
        convertChest("Alice", true);
        openAdmin();
        createCategory("tools", "Tools");
        openOptions();
        expect("click 17", "Category deleted.");
        assertEquals("CATEGORIES", menuId("Alice"));
        assertEquals(0, query(CATEGORY, "tools"));
    }

    @Test
    void deleteRefusesUncategorizedAndNonEmptyCategories() throws Exception {
        convertChest("Alice", true);
        run("interact 0 64 0\ngive STONE 10\nclick 55 shift_left\nclose");
        // Slot 17 of the options menu is Delete.
        expect("/rswarehouse open\nclick 4 shift_right\nclick 17", "Uncategorized cannot be deleted.");
        assertEquals(1, query("SELECT COUNT(*) FROM warehouse_categories WHERE internal_name = ?", "uncategorized"));
        openAdmin();
        createCategory("tools", "Tools");
        // The stone is moved into the new category through its item options.
        expect("/rswarehouse open\nclick 4\nclick 9 shift_right\nclick 14\nclick 13", "Item moved successfully.");
        openOptions();
        expect("click 17", "Cannot delete category. Category not empty.");
        assertEquals(1, query(CATEGORY, "tools"));
    }

    /**
     * The Main menu of the converted chest, then its Admin button.
     */
    private void openAdmin() {
        // Sneaking makes the interaction open the Main menu. Sneak is switched off again so that
        // later interactions open the chest contents.
        run("sneak on\ninteract 0 64 0\nsneak off\nclick 14");
    }

    /**
     * From the Admin menu: both anvils, the first material (STONE) and Create.
     */
    private void createCategory(String name, String displayName) {
        // Confirming each anvil with slot 0, then picking slot 0 of the picker, and slot 22
        // creates the category.
        run("click 10\nrename " + name + "\nclick 0\nrename " + displayName + "\nclick 0\nclick 0\nclick 22");
    }

    /**
     * The options of the one category that has no page and slot yet: the first icon of page 2.
     */
    private void openOptions() {
        // Slot 8 moves the Categories menu to page 2.
        run("/rswarehouse open\nclick 8\nclick 9 shift_right");
        assertEquals("CategoryOptionsMenuHolder", menuId("Alice"));
    }
}
