// Stand-in server: loads the plugin jars in ./plugins and lets players act through console lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import io.papermc.paper.datacomponent.DataComponentTypes;
import io.papermc.paper.datacomponent.item.SuspiciousStewEffects;
import io.papermc.paper.potion.SuspiciousEffectEntry;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.ShulkerBox;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.BundleMeta;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.MapMeta;
import org.bukkit.inventory.view.AnvilView;
import org.bukkit.map.MapView;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;

/**
 * Started by hand, it reads console lines from stdin on a reader thread and runs them on the main
 * thread between ticks, 20 ticks a second; the end of stdin stops it. In a test, the test's thread
 * is the main thread: run executes one line and returns what was printed, and ticks pass only
 * through "wait".
 */
public class ConsoleServer {

    private static final String USAGE = String.join(System.lineSeparator(),
            "Console commands:",
            "  join <name> [op]            a player joins and becomes the acting player",
            "  as <name>                   act as another online player",
            "  /<command> [args]           run a plugin command as the acting player",
            "  console <command> [args]    run a plugin command from the console",
            "  tab <partial command line>  tab completion, e.g. tab /rswarehouse re",
            "  give <MATERIAL> [amount] [damage=N] [enchant=KEY:LEVEL] [shulker=MATERIAL:N]",
            "       [bundle=MATERIAL:N] [stew=EFFECT[:TICKS]] [map=ID]   (options may repeat)",
            "  hold <slot 0-8>             choose the main-hand hotbar slot",
            "  sneak on|off",
            "  setblock <x> <y> <z> <MATERIAL>",
            "  interact <x> <y> <z>        right-click the block with the main hand",
            "  break <x> <y> <z>",
            "  click <raw slot> [left|right|shift_left|shift_right|double_click]   in the open view",
            "  rename <text>               type into the open anvil",
            "  close                       close the open view",
            "  chat <text>",
            "  pickup <MATERIAL> [amount] [options as for give]",
            "  view                        the open view: slots, cursor",
            "  inv                         the acting player's inventory and cursor",
            "  wait <ticks>                run that many ticks now",
            "  stop");

    private static final String FILLER = "WHITE_STAINED_GLASS_PANE";

    private final Path workDir;
    private final PrintStream echo;
    private final StringBuilder printed = new StringBuilder();
    private final CommandSender console = new ConsoleSender();
    private StandInServer server;
    private Player actor;
    private boolean running;

    /**
     * A server in workDir that prints nothing itself; start, run and stop return what was printed.
     */
    public ConsoleServer(Path workDir) {
        this(workDir, null);
    }

    /**
     * Also prints every line to echo as it comes, when echo is not null.
     */
    public ConsoleServer(Path workDir, PrintStream echo) {
        this.workDir = workDir.toAbsolutePath();
        this.echo = echo;
    }

    /**
     * Starts from the working folder: java -jar paper-standin-1.0.0-server.jar
     */
    public static void main(String[] args) throws InterruptedException {
        ConsoleServer consoleServer = new ConsoleServer(Path.of(""), System.out);
        consoleServer.start();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    lines.put(line);
                }
            } catch (IOException | InterruptedException e) {
                // The end of the input stops the server like the stop command.
            }
            lines.add("stop");
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();
        // Lines read from a file or pipe are shown before their output, as a terminal shows typed ones.
        boolean showLines = System.console() == null;
        long nextTick = System.nanoTime();
        while (consoleServer.isRunning()) {
            // One line per tick, as fast as a player could act, so a pasted session runs as typed.
            String line = lines.poll();
            if (line != null) {
                if (showLines && !line.isBlank()) {
                    consoleServer.print("> " + line);
                }
                consoleServer.run(line);
            }
            if (!consoleServer.isRunning()) {
                break;
            }
            consoleServer.run("wait 1");
            nextTick += TimeUnit.MILLISECONDS.toNanos(50);
            long sleep = nextTick - System.nanoTime();
            if (sleep > 0) {
                TimeUnit.NANOSECONDS.sleep(sleep);
            } else {
                nextTick = System.nanoTime();
            }
        }
        // Threads a plugin left behind, such as an HTTP client's, do not keep the process alive.
        System.exit(0);
    }

    /**
     * Loads and enables every jar in plugins/; returns what was printed.
     */
    public synchronized String start() {
        if (running) {
            throw new IllegalStateException("The server is already running");
        }
        server = new StandInServer(this::print);
        Bukkit.setServer(server);
        running = true;
        print("Starting the stand-in server in " + workDir);
        File pluginFolder = workDir.resolve("plugins").toFile();
        pluginFolder.mkdirs();
        File[] jars = pluginFolder.listFiles((folder, name) -> name.endsWith(".jar"));
        Arrays.sort(jars != null ? jars : new File[0]);
        List<Plugin> loaded = new ArrayList<>();
        for (File jar : jars != null ? jars : new File[0]) {
            try {
                loaded.add(server.getPluginManager().loadPlugin(jar));
            } catch (RuntimeException e) {
                server.getLogger().log(Level.SEVERE, "Could not load '" + workDir.relativize(jar.toPath()) + "'", e);
            }
        }
        for (Plugin plugin : loaded) {
            server.getPluginManager().enablePlugin(plugin);
        }
        print("Done: " + loaded.size() + " plugin(s) loaded. Type \"help\" for the console commands.");
        return take();
    }

    /**
     * Runs console lines (one, or several separated by line breaks) on the calling thread and
     * returns everything printed since the last start, run or stop returned, including players'
     * messages and the plugins' log.
     */
    public synchronized String run(String lines) {
        for (String line : lines.split("\\R")) {
            if (!running) {
                print("The server is not running.");
                break;
            }
            Map<Player, InventoryView> viewsBefore = openViews();
            try {
                execute(line.stripLeading());
            } catch (UsageException e) {
                print(e.getMessage());
            } catch (RuntimeException e) {
                server.getLogger().log(Level.SEVERE, "Error running \"" + line.strip() + "\"", e);
            }
            if (running) {
                reportViewChanges(viewsBefore);
            }
        }
        return take();
    }

    /**
     * Disables the plugins; returns what was printed.
     */
    public synchronized String stop() {
        shutdown();
        return take();
    }

    public synchronized boolean isRunning() {
        return running;
    }

    /**
     * The line comes without leading blanks; trailing ones matter only to tab.
     */
    private void execute(String line) {
        if (line.isBlank() || line.startsWith("#")) {
            return;
        }
        // Only plugin commands can be found here; the game's own commands, which a Paper server
        // also has, end in the unknown-command message.
        if (line.startsWith("/")) {
            dispatch(requireActor(), line.substring(1));
            return;
        }
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1].strip() : "";
        List<String> args = rest.isEmpty() ? List.of() : Arrays.asList(rest.split("\\s+"));
        switch (words[0].toLowerCase(Locale.ROOT)) {
            case "join" -> join(args);
            case "as" -> actAs(args);
            case "console" -> dispatch(console, rest.startsWith("/") ? rest.substring(1) : rest);
            case "tab" -> tabComplete(words.length > 1 ? words[1].replaceFirst("^/", "") : "");
            case "give" -> give(args);
            case "hold" -> hold(args);
            case "sneak" -> sneak(args);
            case "setblock" -> setBlock(args);
            case "interact" -> interact(args);
            case "break" -> breakBlock(args);
            case "click" -> click(args);
            case "rename" -> rename(rest);
            case "close" -> close();
            case "chat" -> chat(rest);
            case "pickup" -> pickup(args);
            case "view" -> showView();
            case "inv" -> showInventory();
            case "wait" -> waitTicks(args);
            case "stop" -> shutdown();
            default -> print(USAGE);
        }
    }

    private void shutdown() {
        if (running) {
            print("Stopping the server");
            // Players stay online and no PlayerQuitEvent is fired, whereas a stopping Paper server
            // kicks every player, which fires that event for each.
            server.getPluginManager().disablePlugins();
            running = false;
            Bukkit.setServer(null);
            print("Server stopped.");
        }
    }

    private void join(List<String> args) {
        if (args.isEmpty() || args.size() > 2 || args.size() == 2 && !args.get(1).equalsIgnoreCase("op")) {
            throw new UsageException("Usage: join <name> [op]");
        }
        String name = args.get(0);
        if (server.getPlayer(name) != null && server.getPlayer(name).getName().equalsIgnoreCase(name)) {
            print(name + " is already online.");
            return;
        }
        // Offline-mode servers derive a player's UUID from the name in the same way.
        Player player = new Player(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        player.setOp(args.size() == 2);
        server.addPlayer(player);
        actor = player;
        // Only PlayerJoinEvent is fired; the game fires its login events before it and broadcasts
        // the join message to the players.
        server.getPluginManager().callEvent(new PlayerJoinEvent(player));
        print(name + " joined the game" + (player.isOp() ? " (op)" : "") + "; console lines now act as " + name + ".");
    }

    private void actAs(List<String> args) {
        if (args.size() != 1) {
            throw new UsageException("Usage: as <name>");
        }
        Player player = server.getPlayer(args.get(0));
        if (player == null || !player.getName().equalsIgnoreCase(args.get(0))) {
            print(args.get(0) + " is not online.");
            return;
        }
        actor = player;
        print("Console lines now act as " + player.getName() + ".");
    }

    /**
     * A player's command line fires no PlayerCommandPreprocessEvent here, unlike the game, so
     * listeners of that event never see it or cancel it.
     */
    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.strip().split("\\s+");
        String label = words[0].toLowerCase(Locale.ROOT);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        PluginCommand command = findCommand(label);
        if (label.isEmpty() || command == null) {
            sender.sendMessage("§cUnknown command: /" + label);
            return;
        }
        try {
            command.execute(sender, label, args);
        } catch (RuntimeException e) {
            server.getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + commandLine.strip()
                    + "' in plugin " + command.getPlugin().getDescription().getFullName(), e);
            sender.sendMessage("§cAn internal error occurred while attempting to perform this command");
        }
    }

    private void tabComplete(String partial) {
        CommandSender sender = actor != null ? actor : console;
        List<String> completions = new ArrayList<>();
        int space = partial.indexOf(' ');
        if (space < 0) {
            for (Plugin plugin : server.getPluginManager().getPlugins()) {
                for (String name : plugin.getDescription().getCommands().keySet()) {
                    if (name.toLowerCase(Locale.ROOT).startsWith(partial.toLowerCase(Locale.ROOT))) {
                        completions.add("/" + name);
                    }
                }
            }
        } else {
            String label = partial.substring(0, space).toLowerCase(Locale.ROOT);
            PluginCommand command = findCommand(label);
            if (command == null) {
                print("Unknown command: /" + label);
                return;
            }
            // A trailing space starts a new, empty argument, as in the game's chat box.
            String[] args = partial.substring(space + 1).split(" ", -1);
            completions.addAll(command.tabComplete(sender, label, args));
        }
        print(completions.isEmpty() ? "No completions" : "Completions: " + String.join(", ", completions));
    }

    /**
     * Only the plain command name from plugin.yml is matched; aliases and "plugin:command" labels,
     * which Bukkit's command map also accepts, give null.
     */
    private PluginCommand findCommand(String label) {
        for (Plugin plugin : server.getPluginManager().getPlugins()) {
            if (plugin.isEnabled() && plugin instanceof JavaPlugin javaPlugin && javaPlugin.getCommand(label) != null) {
                return javaPlugin.getCommand(label);
            }
        }
        return null;
    }

    private void give(List<String> args) {
        Player player = requireActor();
        ItemStack item = parseItem(args, "give");
        String given = item.getAmount() + " x " + item.getType();
        int leftover = 0;
        // Items that do not fit are only counted and then lost, where the game's give command
        // would drop them as items at the player's feet.
        for (ItemStack rest : player.getInventory().addItem(item).values()) {
            leftover += rest.getAmount();
        }
        print("Gave " + given + " to " + player.getName() + (leftover > 0 ? " (" + leftover + " did not fit)" : ""));
    }

    private void hold(List<String> args) {
        Player player = requireActor();
        int slot = args.size() == 1 ? parseInt(args.get(0), "hold <slot 0-8>") : -1;
        if (slot < 0 || slot > 8) {
            throw new UsageException("Usage: hold <slot 0-8>");
        }
        // This method calls no event itself, where a player changing the hotbar slot in the game
        // fires PlayerItemHeldEvent.
        player.getInventory().setHeldItemSlot(slot);
        ItemStack held = player.getInventory().getItemInMainHand();
        print(player.getName() + " holds slot " + slot + ": " + (held.getType().isAir() ? "empty" : describe(held)));
    }

    private void sneak(List<String> args) {
        Player player = requireActor();
        if (args.size() != 1 || !args.get(0).equalsIgnoreCase("on") && !args.get(0).equalsIgnoreCase("off")) {
            throw new UsageException("Usage: sneak on|off");
        }
        // This method calls no event itself, where sneaking in the game fires
        // PlayerToggleSneakEvent.
        player.setSneaking(args.get(0).equalsIgnoreCase("on"));
        print(player.getName() + (player.isSneaking() ? " is sneaking" : " stopped sneaking"));
    }

    private void setBlock(List<String> args) {
        if (args.size() != 4) {
            throw new UsageException("Usage: setblock <x> <y> <z> <MATERIAL>");
        }
        Block block = blockAt(args, "setblock <x> <y> <z> <MATERIAL>");
        block.setType(parseMaterial(args.get(3)));
        print("Block at " + coordinates(block) + " is now " + block.getType());
    }

    private void interact(List<String> args) {
        Player player = requireActor();
        if (args.size() != 3) {
            throw new UsageException("Usage: interact <x> <y> <z>");
        }
        Block block = blockAt(args, "interact <x> <y> <z>");
        ItemStack held = player.getInventory().getItemInMainHand();
        boolean onBlock = !block.getType().isAir();
        // Only the main-hand event is fired; the game may fire a second one for the off hand when
        // the main hand does nothing.
        PlayerInteractEvent event = new PlayerInteractEvent(player, onBlock ? block : null, EquipmentSlot.HAND);
        server.getPluginManager().callEvent(event);
        print(player.getName() + " right-clicked " + (onBlock ? block.getType() + " at " + coordinates(block) : "the air")
                + (event.isCancelled() ? " (cancelled)" : ""));
        // As in the game, a chest opens unless the click was cancelled or a sneaking player holds
        // an item.
        if (!event.isCancelled() && !(player.isSneaking() && !held.getType().isAir())
                && block.getState() instanceof Chest chest) {
            player.openInventory(chest.getInventory());
        }
    }

    private void breakBlock(List<String> args) {
        Player player = requireActor();
        if (args.size() != 3) {
            throw new UsageException("Usage: break <x> <y> <z>");
        }
        Block block = blockAt(args, "break <x> <y> <z>");
        if (block.getType().isAir()) {
            print("There is no block at " + coordinates(block) + ".");
            return;
        }
        Material type = block.getType();
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            print("Breaking " + type + " at " + coordinates(block) + " was cancelled.");
            return;
        }
        // Nothing drops: the block just becomes air, where a survival player's break in the game
        // also drops the block's items.
        block.setType(Material.AIR);
        print(player.getName() + " broke " + type + " at " + coordinates(block));
    }

    private void click(List<String> args) {
        Player player = requireActor();
        String usage = "click <raw slot> [left|right|shift_left|shift_right|double_click]";
        if (args.isEmpty() || args.size() > 2) {
            throw new UsageException("Usage: " + usage);
        }
        InventoryView view = requireOpenView(player);
        int rawSlot = parseInt(args.get(0), usage);
        if (rawSlot < 0 || rawSlot >= view.countSlots()) {
            print("The open view has raw slots 0 to " + (view.countSlots() - 1) + ".");
            return;
        }
        ClickType type;
        try {
            // Any ClickType name is accepted, but applyClick treats every type other than right,
            // shift and double-click as a left click, unlike the game.
            type = args.size() == 2 ? ClickType.valueOf(args.get(1).toUpperCase(Locale.ROOT)) : ClickType.LEFT;
        } catch (IllegalArgumentException e) {
            throw new UsageException("Usage: " + usage);
        }
        InventoryClickEvent event = new InventoryClickEvent(view, rawSlot, type);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled() || player.getOpenInventory() != view) {
            return;
        }
        applyClick(player, view, rawSlot, type);
    }

    /**
     * What the game does with a click nobody cancelled: left takes, puts, merges or swaps the whole
     * stack; right takes half or puts one; a shift-click moves the stack to the other inventory; a
     * double-click gathers stacks like the one on the cursor from the whole view onto it.
     */
    private static void applyClick(Player player, InventoryView view, int rawSlot, ClickType type) {
        ItemStack slot = view.getItem(rawSlot);
        ItemStack cursor = player.getItemOnCursor().getType().isAir() ? null : player.getItemOnCursor();
        if (type.isShiftClick()) {
            if (slot != null) {
                Inventory target = rawSlot < view.getTopInventory().getSize() ? view.getBottomInventory() : view.getTopInventory();
                ItemStack moving = slot.clone();
                target.addItem(moving);
                slot.setAmount(moving.getAmount());
            }
            return;
        }
        if (type == ClickType.DOUBLE_CLICK) {
            for (int raw = 0; cursor != null && raw < view.countSlots() && cursor.getAmount() < cursor.getMaxStackSize(); raw++) {
                ItemStack other = view.getItem(raw);
                if (other != null && other.isSimilar(cursor)) {
                    int moved = Math.min(other.getAmount(), cursor.getMaxStackSize() - cursor.getAmount());
                    other.setAmount(other.getAmount() - moved);
                    cursor.setAmount(cursor.getAmount() + moved);
                }
            }
            return;
        }
        if (slot == null && cursor == null) {
            return;
        }
        if (cursor == null) {
            int taken = type == ClickType.RIGHT ? (slot.getAmount() + 1) / 2 : slot.getAmount();
            ItemStack picked = slot.clone();
            picked.setAmount(taken);
            slot.setAmount(slot.getAmount() - taken);
            player.setItemOnCursor(picked);
        } else if (slot == null) {
            int placed = type == ClickType.RIGHT ? 1 : cursor.getAmount();
            ItemStack put = cursor.clone();
            put.setAmount(placed);
            view.setItem(rawSlot, put);
            cursor.setAmount(cursor.getAmount() - placed);
        } else if (slot.isSimilar(cursor)) {
            int room = Math.max(0, slot.getMaxStackSize() - slot.getAmount());
            int moved = Math.min(room, type == ClickType.RIGHT ? 1 : cursor.getAmount());
            slot.setAmount(slot.getAmount() + moved);
            cursor.setAmount(cursor.getAmount() - moved);
        } else {
            view.setItem(rawSlot, cursor);
            player.setItemOnCursor(slot);
            return;
        }
        if (cursor != null && cursor.getAmount() <= 0) {
            player.setItemOnCursor(null);
        }
    }

    private void rename(String text) {
        Player player = requireActor();
        if (!(player.getOpenInventory() instanceof AnvilView anvil)) {
            print(player.getName() + " has no anvil open.");
            return;
        }
        // No PrepareAnvilEvent is fired for the typed text here, while the game fires one when the
        // rename text changes.
        anvil.setRenameText(text);
        print(player.getName() + " typed \"" + text + "\"");
    }

    private void close() {
        Player player = requireActor();
        requireOpenView(player);
        player.closeInventory();
    }

    /**
     * As in the game, the chat event is fired on another thread; the line waits for it to finish.
     */
    private void chat(String text) {
        Player player = requireActor();
        if (text.isEmpty()) {
            throw new UsageException("Usage: chat <text>");
        }
        Thread chatThread = new Thread(() -> {
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
            server.getPluginManager().callEvent(event);
            if (!event.isCancelled()) {
                // Only the text first typed is logged and no player receives it; in the game the
                // message and format, as listeners left them, go to the event's recipients.
                server.getLogger().info("<" + player.getName() + "> " + text);
            }
        }, "Async Chat Thread - " + player.getName());
        chatThread.start();
        try {
            chatThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void pickup(List<String> args) {
        Player player = requireActor();
        ItemStack stack = parseItem(args, "pickup");
        int room = 0;
        for (ItemStack present : player.getInventory().getStorageContents()) {
            if (present == null) {
                room += stack.getMaxStackSize();
            } else if (present.isSimilar(stack)) {
                room += Math.max(0, stack.getMaxStackSize() - present.getAmount());
            }
        }
        if (room == 0) {
            print(player.getName() + "'s inventory is full; the " + stack.getType() + " stays on the ground.");
            return;
        }
        Item entity = new Item(stack);
        EntityPickupItemEvent event = new EntityPickupItemEvent(player, entity);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            print("Picking up " + stack.getAmount() + " x " + stack.getType() + " was cancelled"
                    + (entity.isValid() ? "; the item stays on the ground." : "; the item entity was removed."));
            return;
        }
        ItemStack picked = entity.getItemStack().clone();
        int amount = picked.getAmount();
        int leftover = 0;
        for (ItemStack rest : player.getInventory().addItem(picked).values()) {
            leftover += rest.getAmount();
        }
        print(player.getName() + " picked up " + (amount - leftover) + " x " + picked.getType()
                + (leftover > 0 ? " (" + leftover + " stay on the ground)" : ""));
    }

    private void showView() {
        Player player = requireActor();
        InventoryView view = requireOpenView(player);
        Inventory top = view.getTopInventory();
        StringBuilder out = new StringBuilder("View \"" + plain(view.title()) + "\" (" + top.getSize() + " slots)");
        int fillers = 0;
        for (int slot = 0; slot < top.getSize(); slot++) {
            ItemStack item = top.getItem(slot);
            if (item == null) {
                continue;
            }
            if (item.getType().name().equals(FILLER) && plain(item.getItemMeta().displayName()).isBlank()) {
                fillers++;
                continue;
            }
            out.append(System.lineSeparator()).append("  ").append(slot).append(": ").append(describe(item));
        }
        if (fillers > 0) {
            out.append(System.lineSeparator()).append("  ").append(fillers).append(" filler panes (").append(FILLER).append(")");
        }
        if (view instanceof AnvilView anvil) {
            out.append(System.lineSeparator()).append("Typed text: \"").append(anvil.getRenameText()).append("\"");
        }
        out.append(System.lineSeparator()).append("Cursor: ").append(describeCursor(player));
        print(out.toString());
    }

    private void showInventory() {
        Player player = requireActor();
        StringBuilder out = new StringBuilder("Inventory of " + player.getName() + " (main hand: slot "
                + player.getInventory().getHeldItemSlot() + ")");
        ItemStack[] contents = player.getInventory().getContents();
        boolean empty = true;
        for (int slot = 0; slot < contents.length; slot++) {
            if (contents[slot] != null) {
                out.append(System.lineSeparator()).append("  ").append(slot).append(": ").append(describe(contents[slot]));
                empty = false;
            }
        }
        if (empty) {
            out.append(System.lineSeparator()).append("  (empty)");
        }
        out.append(System.lineSeparator()).append("Cursor: ").append(describeCursor(player));
        print(out.toString());
    }

    private void waitTicks(List<String> args) {
        int ticks = args.size() == 1 ? parseInt(args.get(0), "wait <ticks>") : -1;
        if (ticks < 0) {
            throw new UsageException("Usage: wait <ticks>");
        }
        for (int i = 0; i < ticks && running; i++) {
            server.getScheduler().mainThreadHeartbeat();
        }
    }

    /**
     * "MATERIAL [amount] [options]" as give and pickup take it.
     */
    private static ItemStack parseItem(List<String> args, String command) {
        String usage = command + " <MATERIAL> [amount] [damage=N] [enchant=KEY:LEVEL] [shulker=MATERIAL:N] [bundle=MATERIAL:N]"
                + " [stew=EFFECT[:TICKS]] [map=ID]";
        if (args.isEmpty()) {
            throw new UsageException("Usage: " + usage);
        }
        Material material = parseMaterial(args.get(0));
        if (!material.isItem()) {
            throw new UsageException(material + " is no item");
        }
        int index = 1;
        int amount = 1;
        if (args.size() > 1 && args.get(1).matches("\\d+")) {
            amount = parseInt(args.get(1), usage);
            index = 2;
        }
        if (amount < 1) {
            throw new UsageException("Usage: " + usage);
        }
        ItemStack item = new ItemStack(material, amount);
        ItemMeta meta = item.getItemMeta();
        List<SuspiciousEffectEntry> stewEffects = new ArrayList<>();
        for (String option : args.subList(index, args.size())) {
            String[] keyValue = option.split("=", 2);
            if (keyValue.length != 2) {
                throw new UsageException("Usage: " + usage);
            }
            String value = keyValue[1];
            switch (keyValue[0].toLowerCase(Locale.ROOT)) {
                case "damage" -> ((Damageable) meta).setDamage(parseInt(value, usage));
                case "enchant" -> {
                    String[] parts = value.split(":");
                    String key = parts.length == 3 ? parts[0] + ":" + parts[1] : parts[0];
                    NamespacedKey enchantmentKey = NamespacedKey.fromString(key);
                    Enchantment enchantment = enchantmentKey != null ? Enchantment.getByKey(enchantmentKey) : null;
                    if (enchantment == null || parts.length < 2) {
                        throw new UsageException("enchant=KEY:LEVEL with a known enchantment, such as enchant=sharpness:3");
                    }
                    meta.addEnchant(enchantment, parseInt(parts[parts.length - 1], usage), true);
                }
                case "shulker" -> {
                    if (!(meta instanceof BlockStateMeta blockStateMeta)) {
                        throw new UsageException("shulker= needs a shulker box");
                    }
                    ShulkerBox box = (ShulkerBox) blockStateMeta.getBlockState();
                    box.getInventory().addItem(parseContent(value, usage));
                    blockStateMeta.setBlockState(box);
                }
                case "bundle" -> {
                    if (!(meta instanceof BundleMeta bundleMeta)) {
                        throw new UsageException("bundle= needs a bundle");
                    }
                    bundleMeta.addItem(parseContent(value, usage));
                }
                case "stew" -> {
                    String[] parts = value.split(":");
                    String key = parts.length == 3 || parts.length == 2 && !parts[1].matches("\\d+") ? parts[0] + ":" + parts[1] : parts[0];
                    NamespacedKey effectKey = NamespacedKey.fromString(key);
                    PotionEffectType effect = effectKey != null ? PotionEffectType.getByKey(effectKey) : null;
                    if (effect == null) {
                        throw new UsageException("stew=EFFECT[:TICKS] with a known effect, such as stew=night_vision:100");
                    }
                    int ticks = parts[parts.length - 1].matches("\\d+") ? parseInt(parts[parts.length - 1], usage) : 160;
                    stewEffects.add(SuspiciousEffectEntry.create(effect, ticks));
                }
                case "map" -> {
                    if (!(meta instanceof MapMeta mapMeta)) {
                        throw new UsageException("map= needs a filled map");
                    }
                    mapMeta.setMapView(new MapView(parseInt(value, usage)));
                }
                default -> throw new UsageException("Usage: " + usage);
            }
        }
        item.setItemMeta(meta);
        if (!stewEffects.isEmpty()) {
            item.setData(DataComponentTypes.SUSPICIOUS_STEW_EFFECTS, SuspiciousStewEffects.suspiciousStewEffects(stewEffects));
        }
        return item;
    }

    private static ItemStack parseContent(String value, String usage) {
        String[] parts = value.split(":");
        if (parts.length > 2) {
            throw new UsageException("Usage: " + usage);
        }
        return new ItemStack(parseMaterial(parts[0]), parts.length == 2 ? parseInt(parts[1], usage) : 1);
    }

    private static Material parseMaterial(String name) {
        try {
            return Material.valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            throw new UsageException("Unknown material " + name);
        }
    }

    private static int parseInt(String text, String usage) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new UsageException("Usage: " + usage);
        }
    }

    private Block blockAt(List<String> args, String usage) {
        return server.world().getBlockAt(parseInt(args.get(0), usage), parseInt(args.get(1), usage), parseInt(args.get(2), usage));
    }

    private static String coordinates(Block block) {
        return block.getX() + " " + block.getY() + " " + block.getZ();
    }

    private Player requireActor() {
        if (actor == null) {
            throw new UsageException("No player yet; join one first: join <name> [op]");
        }
        return actor;
    }

    private static InventoryView requireOpenView(Player player) {
        InventoryView view = player.getOpenInventory();
        if (isOwnView(player, view)) {
            throw new UsageException(player.getName() + " has no inventory open.");
        }
        return view;
    }

    /**
     * The view a player has while no other is open: its top inventory belongs to the player.
     */
    private static boolean isOwnView(Player player, InventoryView view) {
        return view.getTopInventory().getHolder() == player;
    }

    private Map<Player, InventoryView> openViews() {
        Map<Player, InventoryView> views = new IdentityHashMap<>();
        for (Player player : server.getOnlinePlayers()) {
            views.put(player, player.getOpenInventory());
        }
        return views;
    }

    private void reportViewChanges(Map<Player, InventoryView> before) {
        for (Player player : server.getOnlinePlayers()) {
            InventoryView was = before.get(player);
            InventoryView now = player.getOpenInventory();
            if (was == null || was == now) {
                continue;
            }
            if (isOwnView(player, now)) {
                print(player.getName() + " closed \"" + plain(was.title()) + "\"");
            } else {
                print(player.getName() + " now sees \"" + plain(now.title()) + "\" (" + now.getTopInventory().getSize() + " slots)");
            }
        }
    }

    /**
     * "MATERIAL xAMOUNT", then the name, lore and any damage, enchantments, contents, stew effects
     * or map.
     */
    private static String describe(ItemStack item) {
        StringBuilder out = new StringBuilder(item.getType() + " x" + item.getAmount());
        ItemMeta meta = item.getItemMeta();
        if (meta == null || !item.hasItemMeta()) {
            return out.toString();
        }
        if (meta.hasDisplayName()) {
            out.append(" \"").append(plain(meta.displayName())).append('"');
        }
        if (meta.hasLore()) {
            List<String> lines = new ArrayList<>();
            for (Component line : meta.lore()) {
                lines.add(plain(line));
            }
            out.append(" lore=[").append(String.join(" | ", lines)).append(']');
        }
        if (meta instanceof Damageable damageable && damageable.hasDamage()) {
            out.append(" damage=").append(damageable.getDamage());
        }
        if (meta.hasEnchants()) {
            List<String> enchantments = new ArrayList<>();
            meta.getEnchants().forEach((enchantment, level) -> enchantments.add(enchantment.getKey().getKey() + ":" + level));
            out.append(" enchants=[").append(String.join(", ", enchantments)).append(']');
        }
        List<String> contents = new ArrayList<>();
        if (meta instanceof BlockStateMeta blockStateMeta && blockStateMeta.getBlockState() instanceof ShulkerBox box) {
            for (ItemStack content : box.getInventory().getContents()) {
                if (content != null) {
                    contents.add(describe(content));
                }
            }
        }
        if (meta instanceof BundleMeta bundleMeta) {
            for (ItemStack content : bundleMeta.getItems()) {
                contents.add(describe(content));
            }
        }
        if (!contents.isEmpty()) {
            out.append(" contents=[").append(String.join(", ", contents)).append(']');
        }
        SuspiciousStewEffects stew = item.getData(DataComponentTypes.SUSPICIOUS_STEW_EFFECTS);
        if (stew != null) {
            List<String> effects = new ArrayList<>();
            for (SuspiciousEffectEntry entry : stew.effects()) {
                effects.add(entry.effect().getKey().getKey() + ":" + entry.duration());
            }
            out.append(" stew=[").append(String.join(", ", effects)).append(']');
        }
        if (meta instanceof MapMeta mapMeta && mapMeta.hasMapView()) {
            out.append(" map=#").append(mapMeta.getMapView().getId());
        }
        return out.toString();
    }

    private static String describeCursor(Player player) {
        ItemStack cursor = player.getItemOnCursor();
        return cursor.getType().isAir() ? "empty" : describe(cursor);
    }

    /**
     * The text a player reads; § codes left inside the text are formatting to the game's client.
     */
    private static String plain(Component component) {
        return component == null ? "" : stripCodes(PlainTextComponentSerializer.plainText().serialize(component));
    }

    private static String stripCodes(String text) {
        return text.replaceAll("(?i)§[0-9A-FK-ORX]", "");
    }

    private void print(String text) {
        synchronized (printed) {
            printed.append(text).append(System.lineSeparator());
            if (echo != null) {
                echo.println(text);
            }
        }
    }

    private String take() {
        synchronized (printed) {
            String text = printed.toString();
            printed.setLength(0);
            return text;
        }
    }

    /**
     * A console line that cannot be run as written; its message is printed instead.
     */
    private static final class UsageException extends RuntimeException {

        private static final long serialVersionUID = 1L;

        UsageException(String message) {
            super(message);
        }
    }

    /**
     * The console as a command sender: it has every permission and its messages are printed.
     */
    private final class ConsoleSender implements CommandSender {

        @Override
        public void sendMessage(String message) {
            print(stripCodes(message));
        }

        @Override
        public void sendMessage(Component message) {
            print(plain(message));
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public boolean hasPermission(String name) {
            // Every permission is granted, while the game's console, though op, lacks permissions
            // whose default is false.
            return true;
        }

        @Override
        public Server getServer() {
            return server;
        }
    }
}
