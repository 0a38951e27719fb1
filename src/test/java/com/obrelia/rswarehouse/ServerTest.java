package com.obrelia.rswarehouse;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleServer;

/**
 * Boots the built plugin jar in the stand-in server, in a fresh folder for each test, and acts
 * through its console lines as a server's players do.
 */
public abstract class ServerTest {

    @TempDir
    protected Path dir;

    protected ConsoleServer server;

    @BeforeEach
    void startServer() throws IOException {
        Path plugins = Files.createDirectories(dir.resolve("plugins"));
        Files.copy(pluginJar(), plugins.resolve("rs-warehouse.jar"));
        start();
    }

    @AfterEach
    void stopServer() {
        if (server.isRunning()) {
            server.stop();
        }
    }

    protected String start() {
        server = new ConsoleServer(dir);
        return server.start();
    }

    /**
     * Stops the server, sets one line of config.yml (key: value, as written in the file) and starts
     * again on the same folder and database.
     */
    protected String restartWith(String key, String value) throws IOException {
        server.stop();
        Path config = dir.resolve("plugins/RS-Warehouse/config.yml");
        String text = Files.readString(config).replaceFirst("(?m)^(\\s*" + key + ":).*$", "$1 " + value);
        Files.writeString(config, text);
        return start();
    }

    /**
     * Runs console lines and returns what was printed.
     */
    protected String run(String lines) {
        return server.run(lines);
    }

    /**
     * Runs console lines and checks that what was printed holds the expected text.
     */
    protected String expect(String lines, String expected) {
        String out = run(lines);
        has(out, expected);
        return out;
    }

    protected static void has(String printed, String expected) {
        assertTrue(printed.contains(expected), "Expected \"" + expected + "\" in:\n" + printed);
    }

    protected Player player(String name) {
        return Bukkit.getPlayer(name);
    }

    protected InventoryView view(String name) {
        return player(name).getOpenInventory();
    }

    protected String menuId(String name) {
        Object holder = view(name).getTopInventory().getHolder();
        try {
            return (String) holder.getClass().getMethod("getMenuId").invoke(holder);
        } catch (ReflectiveOperationException e) {
            return holder == null ? null : holder.getClass().getSimpleName();
        }
    }

    protected ItemStack slot(String name, int rawSlot) {
        return view(name).getItem(rawSlot);
    }

    /**
     * The title of Alice's open view, without colour codes.
     */
    protected String title() {
        return plain(view("Alice").title());
    }

    /**
     * The item in Alice's open view: material, quoted name if any, lore lines in brackets.
     */
    protected String text(int rawSlot) {
        ItemStack item = slot("Alice", rawSlot);
        ItemMeta meta = item.getItemMeta();
        StringBuilder out = new StringBuilder(item.getType().name());
        if (meta.hasDisplayName()) {
            out.append(" \"").append(plain(meta.displayName())).append('"');
        }
        if (meta.hasLore()) {
            List<String> lines = new ArrayList<>();
            meta.lore().forEach(line -> lines.add(plain(line)));
            out.append(" [").append(String.join(" | ", lines)).append(']');
        }
        return out.toString();
    }

    protected static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component).replaceAll("§.", "");
    }

    /**
     * Joins a player, sets a chest at 0 64 0 and converts it through the Convert menu, as the
     * player does: sneak and right-click holding a stick, then the convert button.
     */
    protected void convertChest(String player, boolean op) {
        run("join " + player + (op ? " op" : ""));
        run("setblock 0 64 0 CHEST\ngive STICK\nsneak on\ninteract 0 64 0");
        expect("click 13", "Warehouse Chest created.");
        run("sneak off");
    }

    /**
     * Converts the chest at 0 64 0 as the op Alice and closes it with the given stacks in it, each
     * as "MATERIAL [amount] [options]" of at most one stack.
     */
    protected void store(String... stacks) {
        convertChest("Alice", true);
        run("interact 0 64 0");
        for (String stack : stacks) {
            run("give " + stack + "\nclick 55 shift_left");
        }
        run("close");
    }

    /**
     * A top-level category as CreateCategoryDAO writes it, placed on a page and slot as
     * CategoryPlacementDAO does.
     */
    protected void category(String name, String displayName, String material, String lore, int page, int slot)
            throws SQLException {
        execute("INSERT INTO warehouse_categories (internal_name, display_name, material, lore, display_order, page, slot)"
                + " VALUES (?, ?, ?, ?, (SELECT MAX(display_order) + 1 FROM warehouse_categories), ?, ?)",
                name, displayName, material, lore, page, slot);
    }

    /**
     * Runs one statement against the plugin's database.
     */
    protected void execute(String sql, Object... params) throws SQLException {
        try (Connection connection = connect();
             PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                statement.setObject(i + 1, params[i]);
            }
            statement.executeUpdate();
        }
    }

    /**
     * The first column of the first row of a query against the plugin's database, 0 without rows.
     */
    protected long query(String sql, Object... params) throws SQLException {
        try (Connection connection = connect();
             PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                statement.setObject(i + 1, params[i]);
            }
            try (ResultSet result = statement.executeQuery()) {
                return result.next() ? result.getLong(1) : 0;
            }
        }
    }

    /**
     * The summed quantity of the rows of a stock or variant table whose stored item is of the type.
     */
    protected long stock(String table, Material type) throws Exception {
        long total = 0;
        try (Connection connection = connect();
             ResultSet rows = connection.createStatement().executeQuery("SELECT serialized_item, quantity FROM " + table)) {
            while (rows.next()) {
                byte[] bytes = Base64.getDecoder().decode(rows.getString(1));
                try (BukkitObjectInputStream in = new BukkitObjectInputStream(new ByteArrayInputStream(bytes))) {
                    if (((ItemStack) in.readObject()).getType() == type) {
                        total += rows.getLong(2);
                    }
                }
            }
        }
        return total;
    }

    private Connection connect() throws SQLException {
        return DriverManager.getConnection("jdbc:sqlite:" + dir.resolve("plugins/RS-Warehouse/warehouse.db"));
    }

    /**
     * How many items of the type the inventory holds.
     */
    protected static int count(Inventory inventory, Material type) {
        int amount = 0;
        for (ItemStack item : inventory.getContents()) {
            if (item != null && item.getType() == type) {
                amount += item.getAmount();
            }
        }
        return amount;
    }

    /**
     * One of the plugin's own classes, from the class loader the server loaded its jar with.
     */
    protected static Class<?> pluginClass(String name) throws ClassNotFoundException {
        return Bukkit.getPluginManager().getPlugin("RS-Warehouse").getClass().getClassLoader()
                .loadClass("com.obrelia.rswarehouse." + name);
    }

    private static Path pluginJar() throws IOException {
        try (DirectoryStream<Path> jars = Files.newDirectoryStream(Path.of("target"), "rs-warehouse-*.jar")) {
            for (Path jar : jars) {
                return jar;
            }
        }
        throw new IOException("Build the plugin jar first: mvn package");
    }
}
