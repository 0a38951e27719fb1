// Stand-in for the Paper API: who runs a command: a player or the console.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

import org.bukkit.Server;

public interface CommandSender extends Audience {

    void sendMessage(String message);

    String getName();

    boolean isOp();

    boolean hasPermission(String name);

    Server getServer();
}
