// Stand-in for the Paper API: makes, enables and disables plugins from jar files.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.zip.ZipEntry;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {

    private final Server server;

    public JavaPluginLoader(Server server) {
        this.server = server;
    }

    /**
     * Reads plugin.yml and makes the main class; the data folder is plugins/<name>/ beside the jar.
     */
    public Plugin loadPlugin(File file) {
        PluginDescriptionFile description;
        try (JarFile jar = new JarFile(file)) {
            ZipEntry entry = jar.getEntry("plugin.yml");
            if (entry == null) {
                throw new IllegalArgumentException(file + " does not contain plugin.yml");
            }
            try (InputStream stream = jar.getInputStream(entry)) {
                description = new PluginDescriptionFile(stream);
            }
        } catch (IOException e) {
            // Read and load failures come out as IllegalArgumentException; Bukkit's loader
            // declares the checked InvalidPluginException for them.
            throw new IllegalArgumentException("Cannot read " + file, e);
        }
        File dataFolder = new File(file.getParentFile(), description.getName());
        try {
            return new PluginClassLoader(getClass().getClassLoader(), server, description, dataFolder, file).plugin;
        } catch (IOException | ReflectiveOperationException | LinkageError e) {
            throw new IllegalArgumentException("Cannot load " + description.getFullName() + " from " + file, e);
        }
    }

    public void enablePlugin(Plugin plugin) {
        // This logs and enables even a plugin that is already enabled and fires no
        // PluginEnableEvent, whereas Bukkit's loader skips enabled plugins and fires that event.
        plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable e) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling "
                    + plugin.getDescription().getFullName() + " (Is it up to date?)", e);
            disablePlugin(plugin);
        }
    }

    public void disablePlugin(Plugin plugin) {
        plugin.getLogger().info("Disabling " + plugin.getDescription().getFullName());
        JavaPlugin javaPlugin = (JavaPlugin) plugin;
        try {
            javaPlugin.setEnabled(false);
        } catch (Throwable e) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling "
                    + plugin.getDescription().getFullName() + " (Is it up to date?)", e);
        }
        try {
            javaPlugin.getClassLoader().close();
        } catch (IOException e) {
            server.getLogger().log(Level.WARNING, "Error closing the class loader of " + plugin.getName(), e);
        }
    }
}
