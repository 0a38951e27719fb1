package com.obrelia.rswarehouse.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;

/**
 * Completes the first argument of /rswarehouse with the subcommands that RSPluginCommand knows.
 */
public class RSTabCompleter implements TabCompleter {

    private static final List<String> SUBCOMMANDS = List.of("open", "reload", "version");

    /**
     * Subcommands starting with what was typed so far, ignoring case; nothing past the first
     * argument.
     */
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender,
                                      @NotNull Command command,
                                      @NotNull String label,
                                      @NotNull String[] args) {

        List<String> completions = new ArrayList<>();

        if (args.length != 1) {
            return completions;
        }

        String typed = args[0].toLowerCase();

        for (String subcommand : SUBCOMMANDS) {
            if (subcommand.startsWith(typed)) {
                completions.add(subcommand);
            }
        }

        return completions;
    }
}
