// Stand-in for the Paper API: a YAML configuration read by dotted paths, with an optional defaults configuration.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private Map<?, ?> root = new LinkedHashMap<>();
    private FileConfiguration defaults;

    /**
     * Replaces the contents with the YAML text; an empty text gives an empty configuration.
     */
    public void loadFromString(String contents) {
        Object loaded = new Yaml().load(contents);
        if (loaded != null && !(loaded instanceof Map)) {
            throw new IllegalArgumentException("Top level is not a Map.");
        }
        root = loaded != null ? (Map<?, ?>) loaded : new LinkedHashMap<>();
    }

    /**
     * Where a path missing from this configuration is looked up by the getters without a default.
     */
    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    /**
     * The value at a dotted path such as "chest-auto-processing.enabled", else the default
     * configuration's value, else null.
     */
    private Object get(String path) {
        return get(path, defaults != null ? defaults.get(path) : null);
    }

    /**
     * The value at the path, or def when this configuration does not set it.
     */
    private Object get(String path, Object def) {
        Object current = root;
        for (String key : path.split("\\.")) {
            if (!(current instanceof Map<?, ?> section) || !section.containsKey(key)) {
                return def;
            }
            current = section.get(key);
        }
        return current != null ? current : def;
    }

    public String getString(String path, String def) {
        Object value = get(path, def);
        return value != null ? value.toString() : def;
    }

    public int getInt(String path) {
        Object def = defaults != null ? defaults.get(path) : null;
        return getInt(path, def instanceof Number number ? number.intValue() : 0);
    }

    private int getInt(String path, int def) {
        return get(path, def) instanceof Number number ? number.intValue() : def;
    }

    public boolean getBoolean(String path) {
        Object def = defaults != null ? defaults.get(path) : null;
        return getBoolean(path, def instanceof Boolean bool ? bool : false);
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path, def) instanceof Boolean bool ? bool : def;
    }
}
