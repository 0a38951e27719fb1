// Stand-in for the Paper API: offers completions for a plugin command's arguments.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

    /**
     * Null lets the server offer player names.
     */
    List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args);
}
