package com.obrelia.rswarehouse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;

/**
 * Browsing: the Categories menu, the Items menu and subcategory links.
 */
class BrowsingTest extends ServerTest {

    @Test
    void categoriesMenuShowsControlsAndIconsAndOpensACategory() throws Exception {
        run("join Alice");
        category("tools", "Tools", "IRON_PICKAXE", "Picks\nShovels", 1, 20);
        run("/rswarehouse open");
        assertEquals("CATEGORIES", menuId("Alice"));
        String view = run("view");
        has(view, "2: HOPPER x1 \"Auto Deposit\"");
        has(view, "4: CHEST x1 \"Uncategorized\"");
        has(view, "20: IRON_PICKAXE x1 \"Tools\" lore=[Picks | Shovels]");
        // A single page has no arrows.
        assertEquals("WHITE_STAINED_GLASS_PANE", slot("Alice", 0).getType().name());
        assertEquals("WHITE_STAINED_GLASS_PANE", slot("Alice", 8).getType().name());
        expect("click 20", "Alice now sees \"Tools (Page 1)\"");
        assertEquals("ITEMS", menuId("Alice"));
        run("/rswarehouse open\nclick 2");
        assertEquals("AUTO_DEPOSIT", menuId("Alice"));
    }

    @Test
    void categoryPagesLeadToAssignedAndOverflowPages() throws Exception {
        run("join Alice");
        category("ores", "Ores", "IRON_INGOT", null, 1, 5);
        category("tools", "Tools", "IRON_PICKAXE", null, 2, 9);
        category("misc", "Misc", "PAPER", null, 0, 0);
        run("/rswarehouse open");
        // A slot in the control bar is not drawn; Next leads on to page 2.
        assertFalse(run("view").contains("Ores"));
        assertEquals("ARROW", slot("Alice", 8).getType().name());
        run("click 8");
        String page2 = run("view");
        has(page2, "0: ARROW x1 \"Previous Page\"");
        has(page2, "9: IRON_PICKAXE x1 \"Tools\"");
        has(page2, "4: CHEST x1 \"Uncategorized\"");
        // The last assigned page still has Next, to the overflow page of unassigned categories.
        has(page2, "8: ARROW x1 \"Next Page\"");
        run("click 8");
        String page3 = run("view");
        has(page3, "9: PAPER x1 \"Misc\"");
        assertFalse(page3.contains("Next Page"));
        run("click 0");
        expect("click 9", "Alice now sees \"Tools (Page 1)\"");
    }

    @Test
    void itemsMenuShowsStockDiscoveryAndOperatorLore() throws Exception {
        store("STONE 64", "STONE 36");
        String discovered = "Discovered on " + LocalDate.now().format(DateTimeFormatter.ofPattern("MM-dd-yyyy")) + " by Alice";
        expect("/rswarehouse open\nclick 4\nview",
                "9: STONE x1 lore=[In Stock: 100 |  | " + discovered + " |  | Item ID: 1 | Shift + Right Click for Item Options]");
        // Players who are no ops see neither the id nor the options hint.
        run("join Bob\n/rswarehouse open\nclick 4");
        expect("view", "9: STONE x1 lore=[In Stock: 100 |  | " + discovered + "]");
        expect("click 4", "Bob now sees \"Categories\"");
        restartWith("show-discovery-information", "false");
        run("join Bob\n/rswarehouse open\nclick 4");
        expect("view", "9: STONE x1 lore=[In Stock: 100]");
    }

    @Test
    void itemPagesTurnAtTheArrowsAndBackReturnsToCategories() {
        convertChest("Alice", true);
        run("interact 0 64 0");
        for (int map = 1; map <= 46; map++) {
            // A chest holds 27 stacks: it is closed, stored and opened again.
            if (map == 28) {
                run("close\ninteract 0 64 0");
            }
            run("give FILLED_MAP map=" + map + "\nclick 55 shift_left");
        }
        run("close\n/rswarehouse open\nclick 4");
        assertEquals("WHITE_STAINED_GLASS_PANE", slot("Alice", 0).getType().name());
        expect("view", "8: ARROW x1 \"Next Page\"");
        expect("click 8", "Alice now sees \"Uncategorized (Page 2)\"");
        String page2 = run("view");
        has(page2, "0: ARROW x1 \"Previous Page\"");
        has(page2, "9: FILLED_MAP x1 lore=[In Stock: 1");
        has(page2, "map=#46");
        assertFalse(page2.contains("Next Page"));
        // Hotbar slot 0, raw slot 81 under the menu, is no Previous arrow.
        run("click 81");
        assertEquals("Uncategorized (Page 2)", title());
        // Next on the last page shows that page again.
        expect("click 8", "Alice now sees \"Uncategorized (Page 2)\"");
        expect("click 0", "Alice now sees \"Uncategorized (Page 1)\"");
        expect("click 4", "Alice now sees \"Categories\"");
    }

    @Test
    void subcategoryLinkOpensItsItemsAndBackGoesUpTheHistory() {
        store("IRON_INGOT 30");
        // The op makes the item a subcategory through its options: names, one lore line, create.
        run("/rswarehouse open\nclick 4\nclick 9 shift_right\nclick 10\nrename ores\nclick 0\nrename Ores\nclick 0");
        run("click 11\nchat Shiny metals\nwait 1");
        expect("click 22", "Alice now sees \"Ores (Page 1)\"");
        run("join Bob\n/rswarehouse open\nclick 4");
        expect("view", "9: PAPER x1 \"Ores\" lore=[Click to open subcategory |  | Shiny metals]");
        expect("click 9", "Bob now sees \"Ores (Page 1)\"");
        expect("view", "9: IRON_INGOT x1 lore=[In Stock: 30");
        expect("click 4", "Bob now sees \"Uncategorized (Page 1)\"");
        expect("click 4", "Bob now sees \"Categories\"");
        // The op's shift-right click on the link opens its options instead.
        run("as Alice\n/rswarehouse open\nclick 4\nclick 9 shift_right");
        assertEquals("ITEM_OPTIONS", menuId("Alice"));
    }
}
