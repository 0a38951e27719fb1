// Stand-in for the Paper API: the item and block types, with their stack sizes and durability.
package org.bukkit;

/**
 * A short fixed list of types, each with a set stack size and durability; only AIR and WATER are
 * not items.
 */
public enum Material {
    AIR(0, 0, false),
    STONE(64),
    DIRT(64),
    COBBLESTONE(64),
    SAND(64),
    OAK_LOG(64),
    OAK_PLANKS(64),
    BOOKSHELF(64),
    CHEST(64),
    HOPPER(64),
    PISTON(64),
    STICKY_PISTON(64),
    CRAFTER(64),
    ANVIL(64),
    BARRIER(64),
    OAK_DOOR(64),
    OAK_SIGN(16),
    OAK_HANGING_SIGN(16),
    WHITE_STAINED_GLASS_PANE(64),
    LIGHT_BLUE_STAINED_GLASS_PANE(64),
    GREEN_WOOL(64),
    LIME_WOOL(64),
    RED_WOOL(64),
    GREEN_DYE(64),
    RED_DYE(64),
    COAL(64),
    IRON_INGOT(64),
    GOLD_INGOT(64),
    DIAMOND(64),
    STICK(64),
    ARROW(64),
    PAPER(64),
    BOOK(64),
    WRITABLE_BOOK(1),
    ENCHANTED_BOOK(1),
    NAME_TAG(64),
    ITEM_FRAME(64),
    FILLED_MAP(64),
    ENDER_PEARL(16),
    SNOWBALL(16),
    APPLE(64),
    BREAD(64),
    SUSPICIOUS_STEW(1),
    BUNDLE(1),
    SHULKER_BOX(1),
    IRON_PICKAXE(1, 250, true),
    IRON_SWORD(1, 250, true),
    DIAMOND_PICKAXE(1, 1561, true),
    DIAMOND_SWORD(1, 1561, true),
    BOW(1, 384, true),
    IRON_CHESTPLATE(1, 240, true),
    NETHERITE_UPGRADE_SMITHING_TEMPLATE(64),
    WATER(0, 0, false);

    private final int maxStack;
    private final short durability;
    private final boolean item;

    Material(int maxStack) {
        this(maxStack, 0, true);
    }

    Material(int maxStack, int durability, boolean item) {
        this.maxStack = maxStack;
        this.durability = (short) durability;
        this.item = item;
    }

    public boolean isItem() {
        return item;
    }

    public boolean isAir() {
        return this == AIR;
    }

    public int getMaxStackSize() {
        return maxStack;
    }

    public short getMaxDurability() {
        return durability;
    }
}
