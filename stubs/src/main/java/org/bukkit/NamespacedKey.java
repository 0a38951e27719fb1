// Stand-in for the Paper API: a namespace:key identifier, for plugin data and vanilla models.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

/**
 * The constructors accept any characters in the namespace and key, unlike Bukkit, which throws
 * IllegalArgumentException for invalid ones.
 */
public final class NamespacedKey {

    public static final String MINECRAFT = "minecraft";

    private final String namespace;
    private final String key;

    public NamespacedKey(String namespace, String key) {
        this.namespace = namespace;
        this.key = key;
    }

    public NamespacedKey(Plugin plugin, String key) {
        this(plugin.getName().toLowerCase(Locale.ROOT), key.toLowerCase(Locale.ROOT));
    }

    public static NamespacedKey minecraft(String key) {
        return new NamespacedKey(MINECRAFT, key);
    }

    /**
     * Parses "namespace:key", or "key" in the minecraft namespace; null when malformed.
     */
    public static NamespacedKey fromString(String string) {
        String[] parts = string.toLowerCase(Locale.ROOT).split(":", -1);
        if (parts.length == 1 && !parts[0].isEmpty()) {
            return minecraft(parts[0]);
        }
        if (parts.length == 2 && !parts[0].isEmpty() && !parts[1].isEmpty()) {
            return new NamespacedKey(parts[0], parts[1]);
        }
        return null;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof NamespacedKey other && namespace.equals(other.namespace) && key.equals(other.key);
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
