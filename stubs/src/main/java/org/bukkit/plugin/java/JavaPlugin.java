// Stand-in for the Paper API: the base class of a plugin's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private File configFile;
    private PluginClassLoader classLoader;
    private Logger logger;
    private FileConfiguration newConfig;
    private boolean isEnabled;
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();

    /**
     * Only the server makes plugins, through the plugin's own class loader.
     */
    public JavaPlugin() {
        if (!(getClass().getClassLoader() instanceof PluginClassLoader loader)) {
            throw new IllegalStateException("JavaPlugin requires " + PluginClassLoader.class.getName());
        }
        loader.initialize(this);
    }

    final void init(Server server, PluginDescriptionFile description, File dataFolder, PluginClassLoader classLoader) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.configFile = new File(dataFolder, "config.yml");
        this.classLoader = classLoader;
        this.logger = new PluginLogger(description.getName(), server.getLogger());
        description.getCommands().forEach((name, section) -> {
            PluginCommand command = new PluginCommand(name, this);
            if (section.get("usage") != null) {
                command.setUsage(String.valueOf(section.get("usage")));
            }
            commands.put(name.toLowerCase(Locale.ROOT), command);
        });
    }

    @Override
    public final String getName() {
        return description.getName();
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public final File getDataFolder() {
        return dataFolder;
    }

    @Override
    public final Server getServer() {
        return server;
    }

    /**
     * Prints "[plugin name] message" through the server's log.
     */
    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public final boolean isEnabled() {
        return isEnabled;
    }

    /**
     * The plugin.yml command of that name, or null when the plugin declares none.
     */
    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    /**
     * Loaded on first use: the data folder's config.yml, with the jar's config.yml as defaults.
     */
    @Override
    public FileConfiguration getConfig() {
        if (newConfig == null) {
            reloadConfig();
        }
        return newConfig;
    }

    /**
     * Replaces the object getConfig returns with one read again from disk.
     */
    public void reloadConfig() {
        FileConfiguration config = new FileConfiguration();
        if (configFile.exists()) {
            try {
                config.loadFromString(Files.readString(configFile.toPath(), StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException e) {
                server.getLogger().log(Level.SEVERE, "Cannot load " + configFile, e);
            }
        }
        try (InputStream defaults = getResource("config.yml")) {
            if (defaults != null) {
                FileConfiguration defaultConfig = new FileConfiguration();
                defaultConfig.loadFromString(new String(defaults.readAllBytes(), StandardCharsets.UTF_8));
                config.setDefaults(defaultConfig);
            }
        } catch (IOException e) {
            server.getLogger().log(Level.SEVERE, "Cannot load the default config of " + getName(), e);
        }
        newConfig = config;
    }

    /**
     * Copies the jar's config.yml into the data folder, unless a config.yml is there already.
     */
    public void saveDefaultConfig() {
        if (configFile.exists()) {
            return;
        }
        try (InputStream in = getResource("config.yml")) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource 'config.yml' cannot be found in " + getName());
            }
            Files.createDirectories(dataFolder.toPath());
            Files.write(configFile.toPath(), in.readAllBytes());
        } catch (IOException e) {
            server.getLogger().log(Level.SEVERE, "Could not save config.yml to " + configFile, e);
        }
    }

    /**
     * A resource of the plugin's jar, or null when the jar has none of that name.
     */
    private InputStream getResource(String filename) {
        try {
            URL url = classLoader.getResource(filename);
            if (url == null) {
                return null;
            }
            URLConnection connection = url.openConnection();
            // A cached jar connection would keep the jar open after the plugin is gone.
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    /**
     * The plugin whose jar the class came from.
     */
    public static JavaPlugin getProvidingPlugin(Class<?> clazz) {
        if (!(clazz.getClassLoader() instanceof PluginClassLoader loader)) {
            throw new IllegalArgumentException(clazz + " is not provided by " + PluginClassLoader.class);
        }
        if (loader.plugin == null) {
            throw new IllegalStateException("Cannot get plugin for " + clazz + " from a static initializer");
        }
        return loader.plugin;
    }

    final void setEnabled(boolean enabled) {
        if (isEnabled != enabled) {
            isEnabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    final PluginClassLoader getClassLoader() {
        return classLoader;
    }

    @Override
    public String toString() {
        return description.getFullName();
    }

    /**
     * Puts "[name] " before every message and hands it to the server's log.
     */
    private static final class PluginLogger extends Logger {

        private final String prefix;

        PluginLogger(String name, Logger serverLogger) {
            super(name, null);
            this.prefix = "[" + name + "] ";
            setParent(serverLogger);
            setLevel(Level.ALL);
        }

        @Override
        public void log(LogRecord logRecord) {
            logRecord.setMessage(prefix + logRecord.getMessage());
            super.log(logRecord);
        }
    }
}
