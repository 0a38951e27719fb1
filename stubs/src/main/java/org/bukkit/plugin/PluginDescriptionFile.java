// Stand-in for the Paper API: what a plugin's plugin.yml says: name, main class, version, commands, permissions.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.yaml.snakeyaml.Yaml;

/**
 * Reads only name, main, version, commands and permissions from plugin.yml, and a bad file gives
 * IllegalArgumentException, where Bukkit reads more keys and throws the checked
 * InvalidDescriptionException.
 */
public final class PluginDescriptionFile {

    private final String name;
    private final String main;
    private final String version;
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();
    private final List<Permission> permissions = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Object loaded = new Yaml().load(stream);
        if (!(loaded instanceof Map<?, ?> map)) {
            throw new IllegalArgumentException("plugin.yml is not a map");
        }
        name = required(map, "name");
        main = required(map, "main");
        version = required(map, "version");
        if (map.get("commands") instanceof Map<?, ?> commandMap) {
            commandMap.forEach((command, section) -> commands.put(String.valueOf(command),
                    section instanceof Map<?, ?> ? (Map<String, Object>) section : new LinkedHashMap<>()));
        }
        if (map.get("permissions") instanceof Map<?, ?> permissionMap) {
            permissionMap.forEach((permission, section) -> {
                PermissionDefault permissionDefault = null;
                if (section instanceof Map<?, ?> permissionSection && permissionSection.get("default") != null) {
                    permissionDefault = PermissionDefault.getByName(String.valueOf(permissionSection.get("default")));
                }
                // An unknown default value falls back to OP here, where Bukkit rejects it with an
                // error.
                permissions.add(new Permission(String.valueOf(permission),
                        permissionDefault != null ? permissionDefault : PermissionDefault.OP));
            });
        }
    }

    private static String required(Map<?, ?> map, String key) {
        Object value = map.get(key);
        if (value == null) {
            throw new IllegalArgumentException("plugin.yml has no " + key);
        }
        return String.valueOf(value);
    }

    public String getName() {
        return name;
    }

    public String getMain() {
        return main;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Name and version, such as "Example v1.0".
     */
    public String getFullName() {
        return name + " v" + version;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return Collections.unmodifiableMap(commands);
    }

    public List<Permission> getPermissions() {
        return Collections.unmodifiableList(permissions);
    }
}
