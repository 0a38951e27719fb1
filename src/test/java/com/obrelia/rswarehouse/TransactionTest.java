package com.obrelia.rswarehouse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * The amount menu, withdrawals, deposits and the damaged, enchanted and partially filled variants.
 */
class TransactionTest extends ServerTest {

    private static final String STOCK = "SELECT quantity FROM warehouse_inventory WHERE id = ?";
    private static final String DAMAGED = "SELECT quantity FROM damaged_variants WHERE id = ?";
    private static final String ENCHANTED = "SELECT quantity FROM enchanted_variants WHERE id = ?";
    private static final String PARTIAL = "SELECT quantity FROM partially_filled_variants WHERE id = ?";

    @Test
    void amountButtonsAreCappedByHeldStockAndFreeSpace() {
        store("STONE 64", "STONE 36");
        run("give STONE 20\n/rswarehouse open\nclick 4");
        expect("click 9", "Alice now sees \"Amount: 0\"");
        assertEquals("ITEM_ACTION", menuId("Alice"));
        String view = run("view");
        has(view, "9: RED_WOOL x64 \"Subtract 64\"");
        has(view, "11: RED_WOOL x1 \"Subtract 1\"");
        has(view, "13: STONE x1 lore=[In Stock: 100 | Player Has: 20");
        has(view, "17: GREEN_WOOL x64 \"Add 64\"");
        // A deposit goes no higher than what the player holds.
        expect("click 17", "now sees \"Deposit: 20\"");
        expect("click 9", "now sees \"Withdraw: 44\"");
        // A withdrawal goes no lower than the stock...
        expect("click 9", "now sees \"Withdraw: 100\"");
        // ...nor than the room in the inventory: 34 full stacks of dirt leave 44 on the stone.
        run("give DIRT 2176");
        expect("click 11", "now sees \"Withdraw: 44\"");
    }

    @Test
    void withdrawGivesItemsAndLowersStock() throws Exception {
        store("STONE 64", "STONE 36");
        run("/rswarehouse open\nclick 4\nclick 9\nclick 10");
        expect("click 13", "[Alice] You have withdrawn 16 items.");
        assertEquals(16, count(player("Alice").getInventory(), Material.STONE));
        assertEquals(84, query(STOCK, 1));
        has(run("view"), "13: STONE x1 lore=[In Stock: 84 | Player Has: 16");
    }

    @Test
    void depositTakesItemsAndRaisesStock() throws Exception {
        store("STONE 64", "STONE 36");
        run("give STONE 20\n/rswarehouse open\nclick 4\nclick 9\nclick 16");
        expect("click 13", "[Alice] You have deposited 16 items.");
        assertEquals(4, count(player("Alice").getInventory(), Material.STONE));
        assertEquals(116, query(STOCK, 1));
    }

    @Test
    void confirmRefusesWithdrawalsBeyondStockAndDepositsBeyondWhatIsHeld() throws Exception {
        store("STONE 64", "STONE 36");
        run("/rswarehouse open\nclick 4\nclick 9\nclick 9");
        // Bob takes 64 while Alice still has 64 selected.
        run("join Bob\n/rswarehouse open\nclick 4\nclick 9\nclick 9\nclick 13");
        assertEquals(36, query(STOCK, 1));
        run("as Alice");
        String refused = expect("click 13", "[Alice] Not enough items in stock.");
        has(refused, "Alice now sees \"Amount: 0\"");
        assertEquals(0, count(player("Alice").getInventory(), Material.STONE));
        // Confirm at zero does nothing.
        assertFalse(run("click 13").contains("[Alice]"));
        // The stone selected for a deposit is gone before the confirm: nothing is stored.
        run("give STONE 20\nclick 16");
        player("Alice").getInventory().setItem(1, new ItemStack(Material.STONE, 10));
        assertFalse(run("click 13").contains("deposited"));
        assertEquals(36, query(STOCK, 1));
        assertEquals(10, count(player("Alice").getInventory(), Material.STONE));
    }

    @Test
    void clicksInTheOwnInventoryAreNoButtons() throws Exception {
        store("STONE 64", "DIAMOND_SWORD damage=40", "DIAMOND_SWORD enchant=sharpness:3", "SHULKER_BOX shulker=DIRT:5");
        // Under a 27-slot menu, own slot 13 is raw slot 31 and hotbar slot 4 is raw slot 58.
        run("/rswarehouse open\nclick 4\nclick 9\nclick 11\nclick 31\nclick 58");
        assertEquals("ITEM_ACTION", menuId("Alice"));
        assertEquals(64, query(STOCK, 1));
        run("click 4\nclick 10\nclick 0\nclick 9\nclick 11\nclick 31\nclick 58");
        assertEquals("DAMAGED_ITEM_ACTION", menuId("Alice"));
        run("click 4\nclick 1\nclick 9\nclick 11\nclick 31\nclick 58");
        assertEquals("ENCHANTED_ITEM_ACTION", menuId("Alice"));
        run("click 4\nclick 4\nclick 11\nclick 2\nclick 9\nclick 11\nclick 31\nclick 58");
        assertEquals("PARTIALLY_FILLED_ITEM_ACTION", menuId("Alice"));
        assertEquals(1, query(DAMAGED, 1));
        assertEquals(1, query(ENCHANTED, 1));
        assertEquals(1, query(PARTIAL, 1));
    }

    @Test
    void confirmTakesOnlyWhatStillFitsOrIsHeld() throws Exception {
        store("STONE 64", "DIAMOND_SWORD enchant=sharpness:3");
        // The inventory fills up after the amount was chosen: nothing fits, nothing leaves the stock.
        run("/rswarehouse open\nclick 4\nclick 9\nclick 10\ngive DIRT 2304");
        expect("click 13", "[Alice] You have withdrawn 0 items.");
        assertEquals(64, query(STOCK, 1));
        player("Alice").getInventory().clear();
        run("click 4\nclick 10\nclick 1\nclick 9\nclick 11\ngive DIRT 2304");
        expect("click 13", "[Alice] You have withdrawn 0 items.");
        assertEquals(1, query(ENCHANTED, 1));
        // Two swords are chosen for a deposit, then one is gone: the other stays with the player.
        player("Alice").getInventory().clear();
        run("give DIAMOND_SWORD enchant=sharpness:3\ngive DIAMOND_SWORD enchant=sharpness:3\nclick 16");
        player("Alice").getInventory().setItem(1, null);
        assertFalse(run("click 13").contains("deposited"));
        assertEquals(1, count(player("Alice").getInventory(), Material.DIAMOND_SWORD));
        assertEquals(1, query(ENCHANTED, 1));
    }

    @Test
    void damagedVariantIsListedWithdrawnAndDeposited() throws Exception {
        store("DIAMOND_SWORD damage=40");
        run("/rswarehouse open\nclick 4\nclick 9");
        has(run("view"), "0: DIAMOND_SWORD x1 \"View Damaged Variants\"");
        run("click 0");
        assertEquals("DAMAGED_VARIANTS:1", menuId("Alice"));
        has(run("view"), "9: DIAMOND_SWORD x1 lore=[Durability: 1521 / 1561 | Quantity: 1] damage=40");
        run("click 9");
        assertEquals("DAMAGED_ITEM_ACTION", menuId("Alice"));
        expect("click 11\nclick 13", "[Alice] You have withdrawn 1 items.");
        assertEquals(0, query(DAMAGED, 1));
        expect("inv", "DIAMOND_SWORD x1 damage=40");
        expect("click 15\nclick 13", "[Alice] You have deposited 1 items.");
        assertEquals(1, query(DAMAGED, 1));
        assertEquals(0, count(player("Alice").getInventory(), Material.DIAMOND_SWORD));
        run("click 4");
        assertEquals("ITEM_ACTION", menuId("Alice"));
    }

    @Test
    void enchantedAndPartiallyFilledVariantsChangeOnlyTheirOwnTables() throws Exception {
        store("DIAMOND_SWORD damage=40", "DIAMOND_SWORD enchant=sharpness:3", "SHULKER_BOX shulker=DIRT:5");
        run("/rswarehouse open\nclick 4\nclick 9\nclick 1");
        assertEquals("ENCHANTED_VARIANTS:1", menuId("Alice"));
        has(run("view"), "9: DIAMOND_SWORD x1 lore=[Quantity: 1] enchants=[sharpness:3]");
        expect("click 9\nclick 11\nclick 13", "[Alice] You have withdrawn 1 items.");
        assertEquals(0, query(ENCHANTED, 1));
        assertEquals(1, query(DAMAGED, 1));
        assertEquals(0, query(STOCK, 1));
        expect("inv", "DIAMOND_SWORD x1 enchants=[sharpness:3]");
        // The shulker box is item 2; its amount menu offers the partially filled list at 2.
        run("click 4\nclick 4\nclick 10\nclick 2");
        assertEquals("PARTIALLY_FILLED_VARIANTS:2", menuId("Alice"));
        expect("click 9\nclick 11\nclick 13", "[Alice] You have withdrawn 1 items.");
        assertEquals(0, query(PARTIAL, 1));
        expect("inv", "SHULKER_BOX x1 contents=[DIRT x5]");
        expect("click 15\nclick 13", "[Alice] You have deposited 1 items.");
        assertEquals(1, query(PARTIAL, 1));
        assertEquals(0, query(ENCHANTED, 1));
        assertEquals(0, query(STOCK, 2));
    }

    @Test
    void variantWithdrawalsNeedStockAndRoom() throws Exception {
        store("DIAMOND_SWORD damage=40", "SHULKER_BOX shulker=DIRT:5");
        // A copy with other wear is not this variant: there is nothing to deposit.
        run("give DIAMOND_SWORD damage=41\n/rswarehouse open\nclick 4\nclick 9\nclick 0\nclick 9");
        expect("click 15", "now sees \"Amount: 0\"");
        // Alice selects the one sword, Bob takes it first.
        run("click 11");
        run("join Bob\n/rswarehouse open\nclick 4\nclick 9\nclick 0\nclick 9\nclick 11\nclick 13");
        run("as Alice");
        expect("click 13", "There are not enough items in stock for this withdrawal.");
        // Bob puts it back, but Alice's inventory has filled up meanwhile.
        run("as Bob\nclick 15\nclick 13\nas Alice\ngive DIRT 2176");
        expect("click 13", "You do not have enough inventory space for this withdrawal.");
        assertEquals(1, query(DAMAGED, 1));
        // A partially filled withdrawal stores back what did not fit: here all of it.
        run("as Bob\nclick 4\nclick 4\nclick 10\nclick 2\nclick 9\nclick 11\ngive DIRT 2304");
        expect("click 13", "[Bob] You have withdrawn 0 items.");
        assertEquals(1, query(PARTIAL, 1));
    }

    @Test
    void backFromAVariantDropsTheAmountSelectedThere() throws Exception {
        store("DIAMOND_SWORD", "DIAMOND_SWORD damage=40");
        run("/rswarehouse open\nclick 4\nclick 9\nclick 0\nclick 9\nclick 11");
        expect("click 4", "now sees \"Amount: 0\"");
        // Confirm in the item's own menu now does nothing, as its title says.
        assertFalse(run("click 13").contains("withdrawn"));
        assertEquals(1, query(STOCK, 1));
        // The same after Back from the variant list.
        run("click 11\nclick 0\nclick 4\nclick 13");
        assertEquals(1, query(STOCK, 1));
    }
}
