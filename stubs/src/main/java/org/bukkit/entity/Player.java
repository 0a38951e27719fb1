// Stand-in for the Paper API: a player on the server; what they are sent is printed on the console.
package org.bukkit.entity;

import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.map.MapView;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;

public class Player extends HumanEntity implements CommandSender {

    private boolean op;
    private boolean sneaking;

    public Player(String name, UUID uniqueId) {
        super(name, uniqueId);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean value) {
        this.op = value;
    }

    /**
     * Decided by the permission's default from plugin.yml; a permission no plugin declares counts
     * as op-only, so an op has it.
     */
    @Override
    public boolean hasPermission(String name) {
        Permission permission = Bukkit.getPluginManager().getPermission(name);
        PermissionDefault permissionDefault = permission != null ? permission.getDefault() : PermissionDefault.OP;
        return permissionDefault.getValue(op);
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneak) {
        this.sneaking = sneak;
    }

    /**
     * Printed as "[name] text" with the § colour codes removed.
     */
    @Override
    public void sendMessage(String message) {
        receive(message.replaceAll("(?i)§[0-9A-FK-ORX]", ""));
    }

    @Override
    public void sendMessage(Component message) {
        receive(PlainTextComponentSerializer.plainText().serialize(message));
    }

    /**
     * Sends the map's picture to the player's client.
     */
    public void sendMap(MapView map) {
        receive("(map #" + map.getId() + ")");
    }

    @Override
    public Server getServer() {
        return Bukkit.getServer();
    }

    private void receive(String text) {
        getServer().getLogger().info("[" + getName() + "] " + text);
    }
}
