package com.obrelia.rswarehouse.constants;

import org.bukkit.Material;

/**
 * RSPluginCommand writes this prefix and the admin permission as literal strings, so changing them
 * here does not change that command's output.
 */
public class RSConstants {

    public static final String PLUGIN_NAME = "RS-Warehouse";

    /**
     * Formatting codes give gray brackets and a red name, and the final reset keeps message
     * colours from carrying over.
     */
    public static final String PREFIX = "§7[§cRS-Warehouse§7] §r";

    // The command alias
    public static final String COMMAND_ALIAS = "rswarehouse";

    // GitHub reference helpers
    public static final String GITHUB_USER = "example-user";
    public static final String GITHUB_REPOSITORY = "RS-Warehouse";

    // Admin Permission
    public static final String ADMIN_PERMISSION = "rswarehouse.admin";

    // Admin bypass regulations
    public static final String BYPASS_PERMISSION = "rswarehouse.bypass";

    // The item that they need to be holding to open the convert menu
    public static final Material REQUIRED_HELD_ITEM = Material.STICK;

    // The block they need to sneak-right-click to open the convert menu
    public static final Material REQUIRED_TARGET_BLOCK = Material.CHEST;

    // The filler material for GUI's
    public static final Material MENU_FILLER_MATERIAL = Material.WHITE_STAINED_GLASS_PANE;
}
