/*
 * Checks how warehouse chests are converted, opened, converted back and protected, and how items
 * put into them become database rows. Each test drives a simulated server with text commands such
 * as join, give, sneak, interact, click, close, break and wait, always on a chest at 0 64 0 in
 * "world". It then checks the open menu id, chat lines, SQL counts and the chest's live inventory.
 * convertChest sets up a warehouse and closeIntoChest fills it. restartWith is called with one
 * configuration key and value before the test acts.
 */
package com.obrelia.rswarehouse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.junit.jupiter.api.Test;

/**
 * Warehouse chests: converting, opening, converting back and break protection, and the storing
 * of what is put into them on close, through the deposit view and on the timer.
 */
class WarehouseChestTest extends ServerTest {

    /**
     * World, x, y and z are always the first four parameters; tests append further conditions,
     * such as the owner, after them.
     */
    private static final String REGISTERED = "SELECT COUNT(*) FROM warehouse_chests WHERE world = ? AND x = ? AND y = ? AND z = ?";

    @Test
    void convertMenuRegistersAndNamesTheChest() throws Exception {
        run("join Alice\nsetblock 0 64 0 CHEST\ngive STICK\nsneak on\ninteract 0 64 0");
        assertEquals("CONVERT", menuId("Alice"));
        // Slot 13 of the Convert menu converts the chest; slot 12 does nothing, as
        // convertMenuNeedsSneakingWithAStickOnAChest shows.
        expect("click 13", "[Alice] [RS-Warehouse] Warehouse Chest created.");
        assertEquals(1, query(REGISTERED + " AND owner_uuid = ?", "world", 0, 64, 0,
                player("Alice").getUniqueId().toString()));
        // chest() builds a fresh snapshot, so this passes only if the name was written back to the
        // block itself.
        assertEquals("Community Warehouse", PlainTextComponentSerializer.plainText().serialize(chest().customName()));
    }

    @Test
    void ownerOpensTheMainMenu() {
        convertChest("Alice", false);
        run("sneak on\ninteract 0 64 0");
        assertEquals("MAIN", menuId("Alice"));
    }

    @Test
    void convertBackUnregistersAndRemovesTheName() throws Exception {
        convertChest("Alice", true);
        run("sneak on\ninteract 0 64 0");
        // Slot 16 of the main menu converts the chest back.
        expect("click 16", "[Alice] [RS-Warehouse] Warehouse Chest removed.");
        assertEquals(0, query(REGISTERED, "world", 0, 64, 0));
        assertNull(chest().customName());
    }

    @Test
    void breakingAWarehouseChestIsCancelledForEveryone() throws Exception {
        convertChest("Alice", true);
        // The owner gets the plugin's message, while Bob, who does not own the chest, only sees
        // the generic cancel line; the block and its row stay either way.
        expect("break 0 64 0", "[Alice] [RS-Warehouse] Convert the warehouse back before breaking it.");
        run("join Bob");
        expect("break 0 64 0", "Breaking CHEST at 0 64 0 was cancelled.");
        assertEquals(Material.CHEST, Bukkit.getWorld("world").getBlockAt(0, 64, 0).getType());
        assertEquals(1, query(REGISTERED, "world", 0, 64, 0));
    }

    @Test
    void warehouseChestBreaksWhenProtectionIsOff() throws Exception {
        restartWith("protect-warehouse-chests", "false");
        convertChest("Alice", true);
        expect("break 0 64 0", "Alice broke CHEST at 0 64 0");
    }

    @Test
    void closingStoresPlainDamagedEnchantedAndFilledItems() throws Exception {
        convertChest("Alice", false);
        closeIntoChest("STONE 64", "DIAMOND_SWORD damage=10", "IRON_SWORD enchant=sharpness:3",
                "SHULKER_BOX shulker=DIRT:5", "BUNDLE bundle=DIRT:3");
        // Every item leaves the chest: plain stone goes to the base stock, and the shulker box and
        // the bundle both count as partially filled.
        assertTrue(chest().getInventory().isEmpty());
        assertEquals(64, stock("warehouse_inventory", Material.STONE));
        assertEquals(1, stock("damaged_variants", Material.DIAMOND_SWORD));
        assertEquals(1, stock("enchanted_variants", Material.IRON_SWORD));
        assertEquals(1, stock("partially_filled_variants", Material.SHULKER_BOX));
        assertEquals(1, stock("partially_filled_variants", Material.BUNDLE));
    }

    @Test
    void depositViewStoresOnCloseForTheCloser() throws Exception {
        convertChest("Alice", true);
        // Bob is an operator, so he gets the main menu, where slot 12 opens the deposit view.
        run("join Bob op\ngive STICK\nsneak on\ninteract 0 64 0\nclick 12");
        assertEquals("DepositInventoryHolder", menuId("Bob"));
        // The stick is in hotbar slot 0 (raw 81), the cobblestone in slot 1 (raw 82).
        run("give COBBLESTONE 10\nclick 82 shift_left\nclose");
        assertEquals(10, stock("warehouse_inventory", Material.COBBLESTONE));
        // The row names Bob, who closed the view, not Alice, who owns the chest.
        assertEquals(1, query("SELECT COUNT(*) FROM warehouse_inventory WHERE discoverer_name = ?", "Bob"));
        assertEquals(0, count(player("Bob").getInventory(), Material.COBBLESTONE));
    }

    @Test
    void convertMenuNeedsSneakingWithAStickOnAChest() throws Exception {
        run("join Alice\nsetblock 0 64 0 CHEST\nsetblock 1 64 0 STONE\ngive STICK\ninteract 0 64 0");
        // Without sneaking, the stick just opens the chest.
        assertEquals("Chest", menuId("Alice"));
        // Hotbar slot 1 is empty, so sneaking without the stick also opens the plain chest.
        run("close\nsneak on\nhold 1\ninteract 0 64 0");
        assertEquals("Chest", menuId("Alice"));
        run("close\nhold 0");
        // Sneaking with the stick on stone opens no view at all.
        assertFalse(run("interact 1 64 0").contains("now sees"));
        // Other slots of the Convert menu do nothing.
        run("interact 0 64 0\nclick 12");
        assertEquals("CONVERT", menuId("Alice"));
        run("close");
        // Neither the click on slot 12 nor closing the menu registered the chest.
        assertEquals(0, query(REGISTERED, "world", 0, 64, 0));
    }

    @Test
    void operatorsGetTheMainMenuOtherPlayersTheCategories() {
        convertChest("Alice", false);
        run("join Bob op\ngive STICK\nsneak on\ninteract 0 64 0");
        assertEquals("MAIN", menuId("Bob"));
        // Carol is not an operator and does not own the chest, so she gets the categories instead
        // of the main menu.
        run("join Carol\ngive STICK\nsneak on\ninteract 0 64 0");
        assertEquals("CATEGORIES", menuId("Carol"));
    }

    @Test
    void backFromAnotherPlayersChestReturnsToTheCategories() {
        convertChest("Bob", false);
        // Two clicks on slot 4 must bring Carol back to the categories view.
        run("join Carol\ngive STICK\nsneak on\ninteract 0 64 0\nclick 4\nclick 4");
        assertEquals("CATEGORIES", menuId("Carol"));
    }

    @Test
    void chestConvertedBackIsAPlainChestAgain() throws Exception {
        convertChest("Alice", true);
        run("sneak on\ninteract 0 64 0\nclick 16\nsneak off");
        closeIntoChest("STONE 10");
        // Once converted back, the chest keeps what is closed into it, offers Convert again and
        // can be broken.
        assertEquals(10, count(chest().getInventory(), Material.STONE));
        assertEquals(0, stock("warehouse_inventory", Material.STONE));
        run("sneak on\ninteract 0 64 0");
        assertEquals("CONVERT", menuId("Alice"));
        run("close");
        expect("break 0 64 0", "Alice broke CHEST at 0 64 0");
    }

    @Test
    void variantsMergeByExactItemAndDamageComesBeforeEnchantments() throws Exception {
        convertChest("Alice", false);
        closeIntoChest("STONE 10", "IRON_SWORD damage=5", "IRON_SWORD damage=5 enchant=sharpness:2");
        closeIntoChest("STONE 10", "IRON_SWORD damage=5", "IRON_SWORD damage=7");
        // Trace: 10 + 10 stone merge into one row of 20; the damage=5 sword appears twice and
        // shares a row of quantity 2.
        assertEquals(20, stock("warehouse_inventory", Material.STONE));
        // Damaged swords add no base stock; only the exact same damaged sword shares a row.
        assertEquals(0, stock("warehouse_inventory", Material.IRON_SWORD));
        assertEquals(2, query("SELECT COUNT(*) FROM warehouse_inventory"));
        assertEquals(2, query("SELECT MAX(quantity) FROM damaged_variants"));
        // The damaged, enchanted sword and the damage=7 sword each get their own damaged row,
        // giving three rows and no enchanted ones.
        assertEquals(3, query("SELECT COUNT(*) FROM damaged_variants"));
        assertEquals(0, query("SELECT COUNT(*) FROM enchanted_variants"));
    }

    @Test
    void damagedItemsStayInTheChestWhenDamagedCreationIsOff() throws Exception {
        restartWith("allow-damaged-item-creation", "false");
        convertChest("Alice", false);
        closeIntoChest("IRON_SWORD damage=5", "IRON_SWORD damage=5 enchant=sharpness:2",
                "DIAMOND_SWORD enchant=sharpness:2", "STONE 3");
        // Both damaged swords stay, even the enchanted one, while the undamaged enchanted diamond
        // sword and the stone are stored.
        assertEquals(2, count(chest().getInventory(), Material.IRON_SWORD));
        assertEquals(0, query("SELECT COUNT(*) FROM damaged_variants"));
        assertEquals(1, stock("enchanted_variants", Material.DIAMOND_SWORD));
        assertEquals(3, stock("warehouse_inventory", Material.STONE));
    }

    @Test
    void onlyKnownItemsAreStoredWhenUncategorizedCreationIsOff() throws Exception {
        convertChest("Alice", false);
        closeIntoChest("STONE 5");
        // Stone is stored once before the restart, so it is a known item afterwards.
        restartWith("allow-uncategorized-item-creation", "false");
        // The new world has a fresh chest on the registered spot.
        run("join Alice\nsetblock 0 64 0 CHEST\ngive STICK");
        closeIntoChest("STONE 7", "DIRT 4");
        // 5 + 7 = 12 stone; dirt has no row, so its 4 stay in the chest.
        assertEquals(12, stock("warehouse_inventory", Material.STONE));
        assertEquals(4, count(chest().getInventory(), Material.DIRT));
        assertEquals(0, stock("warehouse_inventory", Material.DIRT));
    }

    @Test
    void closeProcessingOffStoresNeitherChestNorDepositView() throws Exception {
        // The first "enabled" key in config.yml is chest-close-processing's.
        restartWith("enabled", "false");
        convertChest("Alice", true);
        closeIntoChest("STONE 10");
        assertEquals(10, count(chest().getInventory(), Material.STONE));
        run("sneak on\ninteract 0 64 0\nclick 12\ngive DIRT 3\nclick 82 shift_left\nclose");
        // No rows at all: neither the closed chest's stone nor the deposit view's dirt was stored.
        assertEquals(0, query("SELECT COUNT(*) FROM warehouse_inventory"));
    }

    @Test
    void timerRunsEachIntervalAndReportsOnlyWhatItStored() throws Exception {
        convertChest("Alice", false);
        // Bob has no stick, so the 64 stone sit in hotbar slot 0 (raw 54) and the dirt in slot 1
        // (raw 55).
        run("join Bob\ninteract 0 64 0\ngive STONE 64\ngive DIRT\nclick 54 shift_left\nclick 55 shift_left");
        assertFalse(run("wait 1199").contains("processed"));
        // Bob filled the chest, but the owner is told.
        expect("wait 1", "[Alice] Your Community Warehouse processed 65 items from 2 stacks.");
        // The chest is empty after the first run, so the next run sends no message; with one dirt,
        // the wording turns singular.
        assertFalse(run("wait 1200").contains("processed"));
        run("give DIRT\nclick 54 shift_left");
        expect("wait 1200", "[Alice] Your Community Warehouse processed 1 item from 1 stack.");
        assertEquals(2, stock("warehouse_inventory", Material.DIRT));
    }

    /**
     * Opens the chest at 0 64 0 as a plain chest, gives each item ("MATERIAL [amount] [options]",
     * one slot each, after the stick in slot 0), shift-clicks them in and closes it.
     */
    private void closeIntoChest(String... items) {
        // Not sneaking makes the stick open the chest itself rather than a menu.
        run("sneak off\ninteract 0 64 0");
        for (String item : items) {
            run("give " + item);
        }
        for (int i = 1; i <= items.length; i++) {
            // In a 27-slot chest view the hotbar starts at raw 54, so item i, in hotbar slot i, is
            // raw 54 + i.
            run("click " + (54 + i) + " shift_left");
        }
        run("close");
    }

    private Chest chest() {
        // The snapshot shares the chest's live inventory, so counts show the chest as it is now.
        return (Chest) Bukkit.getWorld("world").getBlockAt(0, 64, 0).getState();
    }
}
