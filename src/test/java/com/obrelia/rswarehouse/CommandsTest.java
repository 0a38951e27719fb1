package com.obrelia.rswarehouse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/**
 * The commands, their tab completion, and the plugin's start and stop.
 */
class CommandsTest extends ServerTest {

    @Test
    void runningMessageVersionAndUnknownSubcommand() {
        run("join Alice");
        expect("/rswarehouse", "[Alice] [RS-Warehouse] Running RS-Warehouse");
        expect("/rswarehouse version", "RS-Warehouse v1.0.0");
        // Unknown subcommands are ignored without any message.
        assertFalse(run("/rswarehouse foo").contains("[Alice]"));
    }

    @Test
    void reloadNeedsAdminPermissionAndRereadsConfig() throws Exception {
        run("join Bob");
        expect("/rswarehouse reload", "No permission.");
        run("join Alice op");
        Files.writeString(dir.resolve("plugins/RS-Warehouse/config.yml"), "warehouse-chest-name: \"Reloaded\"\n");
        expect("/rswarehouse reload", "Configuration reloaded.");
        convertChest("Alice", true);
        assertEquals("Reloaded", chestName());
    }

    @Test
    void openIsForPlayersAndStartsFreshHistory() throws Exception {
        expect("console rswarehouse open", "Players only.");
        opensCategoriesWithFreshHistory("/rswarehouse open");
    }

    @Test
    void tabCompletesSubcommandsByPrefix() {
        run("join Alice");
        expect("tab /rswarehouse ", "Completions: open, reload, version");
        expect("tab /rswarehouse re", "Completions: reload");
        expect("tab /rswarehouse open x", "No completions");
    }

    @Test
    void shopOpensCategoriesForPlayersOnlyWithFreshHistory() throws Exception {
        expect("console shop", "Players only.");
        opensCategoriesWithFreshHistory("/shop");
    }

    @Test
    void startWritesConfigOnceMakesTablesPurgesAndStopLogs() throws Exception {
        assertEquals(4, query("SELECT slot FROM warehouse_categories WHERE internal_name = ?", "uncategorized"));
        store("DIAMOND_SWORD damage=100", "IRON_PICKAXE damage=5");
        execute("UPDATE damaged_variants SET quantity = ? WHERE id = (SELECT MIN(id) FROM damaged_variants)", 0);
        Files.writeString(dir.resolve("plugins/RS-Warehouse/config.yml"),
                "chest-auto-processing:\n  enabled: true\n  interval-seconds: 5\n");
        String stop = server.stop();
        assertTrue(stop.contains("RS-Warehouse Disabled"), stop);
        String start = start();
        // The server's own edits are kept, and the interval is raised to 15 seconds.
        assertTrue(start.contains("Interval: 15 seconds."), start);
        assertTrue(Files.readString(dir.resolve("plugins/RS-Warehouse/config.yml")).contains("interval-seconds: 5"));
        // The empty variant is purged at the start, the other kept.
        assertTrue(start.contains("Purged 1 empty damaged variants."), start);
        assertEquals(1, query("SELECT COUNT(*) FROM damaged_variants"));
    }

    /**
     * Run from a warehouse chest's Main menu, the command opens the Categories menu as the only
     * page of the history. Back from a category lands on that page with or without the older
     * pages, and the Categories menu has no Back, so the history is read from the plugin.
     */
    private void opensCategoriesWithFreshHistory(String command) throws ReflectiveOperationException {
        convertChest("Alice", false);
        run("sneak on\ninteract 0 64 0");
        assertEquals("MAIN", menuId("Alice"));
        run(command);
        assertEquals("CATEGORIES", menuId("Alice"));
        assertEquals(1, pluginClass("navigation.NavigationHistory").getMethod("size", Player.class)
                .invoke(null, player("Alice")));
    }

    private String chestName() {
        org.bukkit.block.Chest chest = (org.bukkit.block.Chest) org.bukkit.Bukkit.getWorld("world")
                .getBlockAt(0, 64, 0).getState();
        return plain(chest.customName());
    }
}
