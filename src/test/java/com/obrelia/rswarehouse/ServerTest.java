package com.obrelia.rswarehouse;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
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
        assertTrue(out.contains(expected), "Expected \"" + expected + "\" in:\n" + out);
        return out;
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
     * The first column of the first row of a query against the plugin's database, 0 without rows.
     */
    protected long query(String sql, Object... params) throws SQLException {
        try (Connection connection = DriverManager.getConnection(
                "jdbc:sqlite:" + dir.resolve("plugins/RS-Warehouse/warehouse.db"));
             PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                statement.setObject(i + 1, params[i]);
            }
            try (ResultSet result = statement.executeQuery()) {
                return result.next() ? result.getLong(1) : 0;
            }
        }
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
