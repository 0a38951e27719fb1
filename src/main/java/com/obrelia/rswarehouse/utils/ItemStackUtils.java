/*
 * Helpers that turn item stacks into Base64 strings and back, strip an item down to a base form,
 * and build menu icons and extra lore. Every transform clones its input or builds a new stack, so
 * the caller's stack is not modified. createBaseItem chains the damage, enchantment,
 * stored-contents and special-item steps in that order.
 */
package com.obrelia.rswarehouse.utils;

import io.papermc.paper.datacomponent.DataComponentTypes;
import io.papermc.paper.datacomponent.item.SuspiciousStewEffects;
import io.papermc.paper.potion.SuspiciousEffectEntry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.ShulkerBox;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.BundleMeta;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.Repairable;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

public class ItemStackUtils {

    /**
     * Encodes a clone with amount 1, so the caller's stack keeps its amount. Any exception gives
     * null after printing the trace.
     */
    public static String serialize(ItemStack item) {
        ItemStack copy = item.clone();
        copy.setAmount(1);

        try {
            ByteArrayOutputStream outputStream =
                    new ByteArrayOutputStream();

            // Bukkit's object stream is used because it writes ConfigurationSerializable objects
            // such as ItemStack, which a plain ObjectOutputStream cannot handle.
            BukkitObjectOutputStream dataOutput =
                    new BukkitObjectOutputStream(outputStream);

            dataOutput.writeObject(copy);
            // Closing before toByteArray flushes the stream's buffered bytes; reading the array
            // first could give incomplete data.
            dataOutput.close();

            return Base64.getEncoder()
                    .encodeToString(outputStream.toByteArray());

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reverses serialize. Invalid Base64, a null string, corrupt stream data or an object that is
     * not an ItemStack all end in the catch and return null.
     */
    public static ItemStack deserialize(String data) {
        try {
            byte[] bytes = Base64.getDecoder().decode(data);

            ByteArrayInputStream inputStream =
                    new ByteArrayInputStream(bytes);

            BukkitObjectInputStream dataInput =
                    new BukkitObjectInputStream(inputStream);

            ItemStack item = (ItemStack) dataInput.readObject();
            dataInput.close();

            return item;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ItemStack removeDamage(ItemStack item) {
        ItemStack copy = item.clone();

        // An item without meta has no damage to clear. getItemMeta hands back a copy, so the
        // edited meta must be set back onto the stack.
        if (copy.hasItemMeta() && copy.getItemMeta() instanceof Damageable damageable) {
            damageable.setDamage(0);
            copy.setItemMeta(damageable);
        }

        return copy;
    }

    public static ItemStack removeEnchantments(ItemStack item) {
        ItemStack cleanItem = item.clone();

        ItemMeta meta = cleanItem.getItemMeta();

        if (meta == null) {
            return cleanItem;
        }

        // Remove all enchantments, iterating over a copy of the keys
        List<Enchantment> enchantments = new ArrayList<>(meta.getEnchants().keySet());
        for (Enchantment enchantment : enchantments) {
            meta.removeEnchant(enchantment);
        }

        // Leftover enchantments are only logged; the stack is still returned with whatever remains
        // on it.
        if (meta.hasEnchants()) {
            Bukkit.getLogger().warning("Enchantments still remain after removeEnchantments(): " + meta.getEnchants());
        }

        // Reset anvil cost
        if (meta instanceof Repairable repairable) {
            // Setting the cost to 0 removes prior anvil work, so two otherwise equal items do not
            // differ by repair history alone.
            repairable.setRepairCost(0);
        }

        cleanItem.setItemMeta(meta);
        return cleanItem;
    }

    /**
     * Any shulker box or bundle, empty or not, comes back as a new stack of its type with amount 1
     * and no meta at all, so a custom name is lost too. Every other item returns as an unchanged
     * clone.
     */
    public static ItemStack removeStoredContents(ItemStack item) {
        ItemStack copy = item.clone();

        ItemMeta meta = copy.getItemMeta();

        if (meta == null) {
            return copy;
        }

        // Shulker Boxes
        if (meta instanceof BlockStateMeta blockStateMeta) {

            if (blockStateMeta.getBlockState() instanceof ShulkerBox shulkerBox) {
                // Clear the item meta entirely — return a plain item of the same type
                return new ItemStack(item.getType());
            }
        }

        // Bundles
        if (meta instanceof BundleMeta) {
            // Return a plain item of the same type — no stored contents
            return new ItemStack(item.getType());
        }

        // Not a container
        return copy;
    }

    /**
     * removeStoredContents may replace the stack outright. For a shulker box or bundle, the
     * earlier damage and enchantment steps are then superseded by a fresh stack.
     */
    public static ItemStack createBaseItem(ItemStack item) {
        ItemStack base = removeDamage(item);
        base = removeEnchantments(base);
        base = removeStoredContents(base);
        base = normalizeSpecialItems(base);
        return base;
    }

    public static ItemStack normalizeSpecialItems(ItemStack item) {
        ItemStack copy = item.clone();

        switch (copy.getType()) {
            case SUSPICIOUS_STEW -> {
                var data = copy.getData(DataComponentTypes.SUSPICIOUS_STEW_EFFECTS);

                // A stew with no effect component, or an empty effect list, returns the clone at
                // once.
                if (data == null || data.effects().isEmpty()) {
                    return copy;
                }

                List<String> names = new ArrayList<>();
                for (SuspiciousEffectEntry entry : data.effects()) {
                    String effectName = entry.effect().key().value();

                    effectName = effectName.replace('_', ' ');

                    StringBuilder pretty = new StringBuilder();
                    for (String word : effectName.split(" ")) {
                        if (!pretty.isEmpty()) {
                            pretty.append(' ');
                        }

                        pretty.append(Character.toUpperCase(word.charAt(0)));

                        if (word.length() > 1) {
                            pretty.append(word.substring(1));
                        }
                    }

                    names.add(pretty.toString());
                }

            }

        }

        return copy;
    }

    /**
     * Builds a paper icon that renders with the original's model, with tooltip extras hidden and
     * only the display name copied. For example, DIAMOND_SWORD becomes the item model
     * minecraft:diamond_sword. A null original gives null.
     */
    public static ItemStack createNavigationItem(ItemStack original) {

        if (original == null) {
            return null;
        }

        ItemStack item = new ItemStack(Material.PAPER);

        ItemMeta originalMeta = original.getItemMeta();
        ItemMeta meta = item.getItemMeta();

        // An original without meta, such as air, yields undecorated paper.
        if (originalMeta == null || meta == null) {
            return item;
        }

        // Render the paper with the original item's model
        meta.setItemModel(NamespacedKey.minecraft(original.getType().name().toLowerCase()));

        // Hide attributes and tooltips
        meta.addItemFlags(
                ItemFlag.HIDE_ATTRIBUTES,
                ItemFlag.HIDE_ARMOR_TRIM,
                ItemFlag.HIDE_DESTROYS,
                ItemFlag.HIDE_DYE,
                ItemFlag.HIDE_ENCHANTS,
                ItemFlag.HIDE_PLACED_ON,
                ItemFlag.HIDE_STORED_ENCHANTS,
                ItemFlag.HIDE_UNBREAKABLE,
                ItemFlag.HIDE_ADDITIONAL_TOOLTIP
        );

        // Copy display name only (Adventure-safe)
        if (originalMeta.hasDisplayName()) {
            meta.displayName(
                    originalMeta.displayName()
            );
        }

        // Lore is intentionally not copied
        item.setItemMeta(meta);

        return item;
    }

    /**
     * Returns true for a shulker box whose inventory holds any item, or for a bundle with at least
     * one item. Null, meta-less and all other items give false. Unlike removeStoredContents, this
     * treats an empty shulker box or bundle as having no contents.
     */
    public static boolean hasStoredContents(ItemStack item) {

        if (item == null) {
            return false;
        }

        ItemMeta meta = item.getItemMeta();

        if (meta == null) {
            return false;
        }

        // Shulker boxes
        if (meta instanceof BlockStateMeta blockStateMeta) {

            if (blockStateMeta.getBlockState() instanceof ShulkerBox shulkerBox) {
                return !shulkerBox.getInventory().isEmpty();
            }
        }

        // Bundles
        if (meta instanceof BundleMeta bundleMeta) {
            return bundleMeta.hasItems();
        }

        return false;
    }

    /**
     * Returns extra lore lines for item types that carry special data,
     * such as the effects of a suspicious stew.
     */
    public static List<Component> getSpecialItemLore(ItemStack item) {

        List<Component> lore = new ArrayList<>();

        if (item == null) {
            return lore;
        }

        // Only suspicious stew adds lore. Every other type, and a stew without effects, gives an
        // empty list.
        switch (item.getType()) {
            case SUSPICIOUS_STEW -> {
                SuspiciousStewEffects data =
                        item.getData(DataComponentTypes.SUSPICIOUS_STEW_EFFECTS);

                if (data == null || data.effects().isEmpty()) {
                    return lore;
                }

                // The result is a blank line and a gold heading, followed by one gray bullet per
                // effect.
                lore.add(Component.empty());
                lore.add(Component.text("Effects:").color(NamedTextColor.GOLD));

                for (SuspiciousEffectEntry entry : data.effects()) {
                    // Convert effect key to a readable name
                    String raw = entry.effect().key().value();
                    // A key such as night_vision becomes Night Vision: underscores turn into
                    // spaces and the first letter of each word is upper-cased.
                    String readable = raw.replace('_', ' ');
                    // Capitalise first letter of each word
                    StringBuilder pretty = new StringBuilder();
                    for (String word : readable.split(" ")) {
                        if (!pretty.isEmpty()) pretty.append(' ');
                        pretty.append(Character.toUpperCase(word.charAt(0)));
                        if (word.length() > 1) pretty.append(word.substring(1));
                    }
                    lore.add(Component.text("• " + pretty).color(NamedTextColor.GRAY));
                }
            }
            default -> { }
        }

        return lore;
    }
}
