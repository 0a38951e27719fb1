/*
 * Holds the string names of three filter modes and the NamespacedKeys that tag persistent data for
 * categories, items and three item variants. The keys are built during class initialisation from
 * RSWarehouse.getInstance(). This class must therefore first be used after the plugin instance
 * exists, or key construction fails.
 */
package com.obrelia.rswarehouse.constants;

import com.obrelia.rswarehouse.RSWarehouse;

import org.bukkit.NamespacedKey;

public class RSKeys {

    /* ===============================
     * Filter Types
     * =============================== */

    public static final String FILTER_ALLOW_ALL = "allow_all";

    public static final String FILTER_WHITELIST = "whitelist";

    public static final String FILTER_BLACKLIST = "blacklist";

    /* ===============================
     * Persistent Data Keys
     * =============================== */

    public static final NamespacedKey CATEGORY_ID =
            new NamespacedKey(RSWarehouse.getInstance(), "category_id");

    /**
     * Each key shares the plugin's namespace, so its string part alone must be unique within this
     * plugin.
     */
    public static final NamespacedKey ITEM_ID =
            new NamespacedKey(RSWarehouse.getInstance(), "item_id");

    /**
     * These three variant keys are named after the same variants that have their own tables in the
     * database schema.
     */
    public static final NamespacedKey DAMAGED_VARIANT_ID =
            new NamespacedKey(RSWarehouse.getInstance(), "damaged_variant_id");

    public static final NamespacedKey PARTIALLY_FILLED_VARIANT_ID =
            new NamespacedKey(RSWarehouse.getInstance(), "partially_filled_variant_id");

    public static final NamespacedKey ENCHANTED_VARIANT_ID =
            new NamespacedKey(RSWarehouse.getInstance(), "enchanted_variant_id");

}
