// Stand-in for the Paper API: loads one plugin jar, its own classes before the server's.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Classes and resources found in the jar come from the jar, even when the parent has them too, so
 * each load of a plugin gets fresh classes with fresh static state. Everything else comes from the
 * parent.
 */
final class PluginClassLoader extends URLClassLoader {

    static {
        ClassLoader.registerAsParallelCapable();
    }

    private final Server server;
    private final PluginDescriptionFile description;
    private final File dataFolder;
    private final File file;
    final JavaPlugin plugin;

    PluginClassLoader(ClassLoader parent, Server server, PluginDescriptionFile description, File dataFolder, File file)
            throws IOException, ReflectiveOperationException {
        super(new URL[] {file.toURI().toURL()}, parent);
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.file = file;
        Class<?> mainClass = Class.forName(description.getMain(), true, this);
        plugin = mainClass.asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
    }

    /**
     * Called by the JavaPlugin constructor while the plugin is being made.
     */
    void initialize(JavaPlugin javaPlugin) {
        javaPlugin.init(server, description, dataFolder, this);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null && findResource(name.replace('.', '/') + ".class") != null) {
                loaded = findClass(name);
            }
            if (loaded == null) {
                return super.loadClass(name, resolve);
            }
            if (resolve) {
                resolveClass(loaded);
            }
            return loaded;
        }
    }

    @Override
    public URL getResource(String name) {
        URL url = findResource(name);
        return url != null ? url : super.getResource(name);
    }

    @Override
    public String toString() {
        return "PluginClassLoader{" + file + "}";
    }
}
