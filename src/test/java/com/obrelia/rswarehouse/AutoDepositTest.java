/*
 * Drives a simulated server through console-style scripts to check auto deposit: switching it on
 * and off in its menu, adding and removing filter items, storing filtered pickups in the warehouse
 * instead of the inventory, and refusing withdrawals of filtered items by their owner while auto
 * deposit is on. Each test first joins a player; enableWithFilter and withdrawOne are script
 * fragments that act as that player, and enableWithFilter leaves the Auto Deposit menu open.
 * Results are checked through menu slots, chat output and direct queries on the plugin's tables.
 */
package com.obrelia.rswarehouse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

/**
 * Auto deposit: its menu and filters, storing picked-up items and refusing their withdrawal.
 */
class AutoDepositTest extends ServerTest {

    /**
     * Expected when the filter's owner withdraws a filtered item while auto deposit is on.
     */
    private static final String REFUSED = "Disable Auto Deposit or remove this item from your filter before withdrawing it.";

    @Test
    void menuTogglesAddsAndRemovesFilters() throws Exception {
        run("join Alice\n/rswarehouse open\nclick 2");
        assertEquals("AUTO_DEPOSIT", menuId("Alice"));
        // The menu opens with auto deposit off (red dye); the next click on slot 2 turns it on and
        // stores enabled = 1.
        assertEquals(Material.RED_DYE, slot("Alice", 2).getType());
        run("click 2");
        assertEquals(Material.GREEN_DYE, slot("Alice", 2).getType());
        assertEquals(1, query("SELECT enabled FROM auto_deposit_settings WHERE player_uuid = ?", uuid("Alice")));
        // Hotbar slot 0 is raw slot 81 under the 54-slot menu.
        run("give STONE 5\nclick 81");
        // The filter shows a one-item copy while all five stones stay with the player.
        expect("click 9", "[Alice] [RS-Warehouse] Filter added.");
        assertEquals(Material.STONE, slot("Alice", 9).getType());
        assertEquals(1, slot("Alice", 9).getAmount());
        assertEquals(5, player("Alice").getInventory().getItem(0).getAmount());
        // A shift-click or a double-click in the own inventory moves nothing into or out of the menu.
        run("click 81 shift_left\nclick 81\nclick 81 double_click\nclick 81");
        assertEquals(1, slot("Alice", 9).getAmount());
        assertEquals(5, player("Alice").getInventory().getItem(0).getAmount());
        expect("click 9", "[Alice] [RS-Warehouse] Filter removed.");
        assertNull(slot("Alice", 9));
        assertEquals(0, query("SELECT COUNT(*) FROM auto_deposit_filters"));
        run("click 4");
        assertEquals("CATEGORIES", menuId("Alice"));
    }

    @Test
    void filteredPickupIsStoredInsteadOfGiven() throws Exception {
        run("join Alice");
        enableWithFilter("STONE");
        // All 7 go to the warehouse; the single stone left in the inventory is the one
        // enableWithFilter gave for making the filter.
        expect("pickup STONE 7", "Picking up 7 x STONE was cancelled; the item entity was removed.");
        assertEquals(7, query("SELECT SUM(quantity) FROM warehouse_inventory"));
        assertEquals(1, count(player("Alice").getInventory(), Material.STONE));
    }

    @Test
    void withdrawingAFilteredItemIsRefused() throws Exception {
        run("join Alice");
        enableWithFilter("STONE");
        run("pickup STONE 7");
        // Neither the stock nor the inventory changes after the refusal.
        expect(withdrawOne(), REFUSED);
        assertEquals(7, query("SELECT SUM(quantity) FROM warehouse_inventory"));
        assertEquals(1, count(player("Alice").getInventory(), Material.STONE));
    }

    @Test
    void pickupIsNormalWhileOffUnfilteredOrForOtherPlayers() throws Exception {
        // The filter is added while auto deposit is still off, since this click 2 only opens the
        // menu.
        run("join Alice\n/rswarehouse open\nclick 2\ngive STONE\nclick 81\nclick 9\nclose");
        expect("pickup STONE 3", "Alice picked up 3 x STONE");
        // Auto deposit is turned on here, so the dirt pickup is normal only because dirt is
        // unfiltered.
        run("/rswarehouse open\nclick 2\nclick 2\nclose");
        expect("pickup DIRT 2", "Alice picked up 2 x DIRT");
        run("join Bob");
        expect("pickup STONE 4", "Bob picked up 4 x STONE");
        // None of the three pickups reached the warehouse.
        assertEquals(0, query("SELECT COUNT(*) FROM warehouse_inventory"));
    }

    @Test
    void withdrawalIsAllowedToOthersAndOnceAutoDepositIsOff() throws Exception {
        run("join Alice");
        enableWithFilter("STONE");
        run("pickup STONE 7\njoin Bob");
        // Bob owns no filter, so he may take a stone Alice's filter stored.
        expect(withdrawOne(), "[Bob] You have withdrawn 1 items.");
        // The second click 2 turns Alice's auto deposit off, which lifts the refusal.
        run("as Alice\n/rswarehouse open\nclick 2\nclick 2");
        expect(withdrawOne(), "[Alice] You have withdrawn 1 items.");
        // 7 stored minus two withdrawals leaves 5; Alice holds her filter stone plus the one
        // withdrawn.
        assertEquals(5, query("SELECT SUM(quantity) FROM warehouse_inventory"));
        assertEquals(2, count(player("Alice").getInventory(), Material.STONE));
    }

    @Test
    void filtersAreKeptOnceAndACursorClickAlwaysAdds() throws Exception {
        run("join Alice\n/rswarehouse open\nclick 2\ngive STONE 5\ngive DIRT\nclick 81\nclick 9\nclick 81\nclick 10");
        // Adding the same stone a second time keeps a single filter row.
        assertEquals(1, query("SELECT COUNT(*) FROM auto_deposit_filters"));
        // Holding dirt over the stone filter adds dirt instead of removing stone.
        run("click 82");
        expect("click 9", "Filter added.");
        assertEquals(2, query("SELECT COUNT(*) FROM auto_deposit_filters"));
        // Turning it on and off again leaves a settings row with enabled = 0.
        run("click 2\nclick 2");
        assertEquals(Material.RED_DYE, slot("Alice", 2).getType());
        assertEquals(0, query("SELECT enabled FROM auto_deposit_settings WHERE player_uuid = ?", uuid("Alice")));
    }

    @Test
    void pageArrowsShowOnlyWhereAnotherPageIs() {
        run("join Alice\n/rswarehouse open\nclick 2\ngive STONE\nclick 81\nclick 9");
        assertNotEquals(Material.ARROW, slot("Alice", 0).getType());
        assertNotEquals(Material.ARROW, slot("Alice", 8).getType());
        // Previous on page 1 stays on page 1.
        run("click 0");
        assertEquals(Material.STONE, slot("Alice", 9).getType());
        // Next on the only page of filters leads to a page 2 without filters, which shows a
        // Previous arrow.
        run("click 8");
        assertEquals(Material.ARROW, slot("Alice", 0).getType());
        assertNull(slot("Alice", 9));
        run("click 0");
        assertEquals(Material.STONE, slot("Alice", 9).getType());
    }

    @Test
    void newItemsArePickedUpNormallyWhenUncategorizedCreationIsOff() throws Exception {
        run("join Alice");
        enableWithFilter("STONE");
        // Dirt becomes a second filter, and 4 stone are stored so stone exists in the warehouse
        // before the restart.
        run("give DIRT\nclick 82\nclick 10\nclose\npickup STONE 4");
        restartWith("allow-uncategorized-item-creation", "false");
        run("join Alice");
        expect("pickup STONE 2", "Picking up 2 x STONE was cancelled");
        expect("pickup DIRT 3", "Alice picked up 3 x DIRT");
        // 4 + 2 = 6 stone; the dirt, never stored before, is picked up normally with the setting
        // off.
        assertEquals(6, query("SELECT SUM(quantity) FROM warehouse_inventory"));
    }

    /**
     * Opens the Auto Deposit menu, turns it on and adds a filter from one item given to hotbar slot
     * 0; the menu stays open.
     */
    private void enableWithFilter(String material) {
        // The first click 2 opens the menu from Categories, the second turns auto deposit on.
        run("/rswarehouse open\nclick 2\nclick 2\ngive " + material + "\nclick 81\nclick 9");
    }

    /**
     * Console lines that withdraw one of the first item in Uncategorized as the acting player.
     */
    private static String withdrawOne() {
        return "/rswarehouse open\nclick 4\nclick 9\nclick 11\nclick 13";
    }

    private String uuid(String name) {
        // Compared as a string with the player_uuid column.
        return player(name).getUniqueId().toString();
    }
}
