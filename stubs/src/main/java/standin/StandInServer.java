// Stand-in server: the Server that plugins see: players, the one world, the scheduler and the console log.
package standin;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Holds the players, a single world named "world", a scheduler and a plugin manager, which plugins
 * reach through the Server interface. Every log record goes to the console callback given to the
 * constructor, with warnings and errors tagged and any stack trace appended, and none are passed
 * to parent handlers. Players are added through addPlayer and kept in the order they were added.
 */
final class StandInServer implements Server {

    static final String WORLD_NAME = "world";

    private final Logger logger = Logger.getAnonymousLogger();
    private final PluginManager pluginManager;
    private final BukkitScheduler scheduler;
    private final World world = new World(WORLD_NAME);
    private final Map<UUID, Player> players = new LinkedHashMap<>();

    /**
     * Every log line, and with it every message a player receives, goes to the console.
     */
    StandInServer(Consumer<String> console) {
        logger.setUseParentHandlers(false);
        logger.setLevel(Level.ALL);
        logger.addHandler(new ConsoleHandler(console));
        scheduler = new BukkitScheduler(logger);
        pluginManager = new PluginManager(this);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public synchronized Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    @Override
    public synchronized Player getPlayer(UUID id) {
        return players.get(id);
    }

    @Override
    public synchronized Player getPlayer(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        Player found = null;
        for (Player player : players.values()) {
            String playerName = player.getName().toLowerCase(Locale.ROOT);
            if (playerName.equals(lower)) {
                return player;
            }
            if (playerName.startsWith(lower) && (found == null || playerName.length() < found.getName().length())) {
                found = player;
            }
        }
        return found;
    }

    @Override
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    synchronized void addPlayer(Player player) {
        players.put(player.getUniqueId(), player);
    }

    World world() {
        return world;
    }

    /**
     * INFO lines as they are; other levels behind their name; a stack trace after its line.
     */
    private static final class ConsoleHandler extends Handler {

        private final Consumer<String> console;
        private final SimpleFormatter formatter = new SimpleFormatter();

        ConsoleHandler(Consumer<String> console) {
            this.console = console;
        }

        @Override
        public void publish(LogRecord record) {
            String text = formatter.formatMessage(record);
            if (record.getLevel().intValue() >= Level.SEVERE.intValue()) {
                text = "[ERROR] " + text;
            } else if (record.getLevel().intValue() >= Level.WARNING.intValue()) {
                text = "[WARN] " + text;
            }
            if (record.getThrown() != null) {
                StringWriter trace = new StringWriter();
                record.getThrown().printStackTrace(new PrintWriter(trace));
                text = text + System.lineSeparator() + trace.toString().stripTrailing();
            }
            console.accept(text);
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    }
}
