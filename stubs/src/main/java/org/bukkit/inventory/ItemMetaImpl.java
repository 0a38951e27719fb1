// Stand-in for the Paper API: the item meta behind every ItemMeta an ItemStack hands out.
package org.bukkit.inventory;

import io.papermc.paper.datacomponent.item.SuspiciousStewEffects;
import io.papermc.paper.potion.SuspiciousEffectEntry;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.TreeSet;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.Repairable;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.potion.PotionEffectType;

/**
 * Names and lore are kept as legacy § strings, so getDisplayName returns exactly what was set and
 * the Component forms convert through the legacy serializer. Every meta is Damageable and
 * Repairable, as on a Paper server.
 */
class ItemMetaImpl implements Damageable, Repairable {

    private static final LegacyComponentSerializer LEGACY = LegacyComponentSerializer.legacySection();

    private String displayName;
    private List<String> lore;
    // Sorted collections, so equal metas write equal bytes.
    private TreeMap<String, Integer> enchants = new TreeMap<>();
    private TreeSet<ItemFlag> flags = new TreeSet<>();
    private String itemModel;
    private int damage;
    private int repairCost;
    // Entries as "namespace:key duration"; null when the item has no stew effects.
    private List<String> stewEffects;
    private PersistentDataContainer data = new PersistentDataContainer();

    /**
     * A fresh meta of the kind the type carries; null for air.
     */
    static ItemMetaImpl forType(Material type) {
        if (type.isAir()) {
            return null;
        }
        // Only these three kinds get a meta of their own in this stub, and shulker boxes are the
        // sole BlockStateMeta; on Paper other items carry other kinds too, such as a PotionMeta on
        // potions and a BlockStateMeta on chests.
        if (type.name().endsWith("SHULKER_BOX")) {
            return new BlockStateMetaImpl();
        }
        if (type == Material.BUNDLE) {
            return new BundleMetaImpl();
        }
        if (type == Material.FILLED_MAP) {
            return new MapMetaImpl();
        }
        return new ItemMetaImpl();
    }

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public Component displayName() {
        return displayName != null ? LEGACY.deserialize(displayName) : null;
    }

    @Override
    public void displayName(Component displayName) {
        // Kept as § text, a name or lore line loses what legacy codes cannot express, such as
        // click and hover events or a font, which Paper's meta keeps as a full component.
        this.displayName = displayName != null ? LEGACY.serialize(displayName) : null;
    }

    @Override
    public String getDisplayName() {
        return displayName != null ? displayName : "";
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    @Override
    public boolean hasLore() {
        return lore != null;
    }

    @Override
    public List<Component> lore() {
        if (lore == null) {
            return null;
        }
        List<Component> lines = new ArrayList<>();
        for (String line : lore) {
            lines.add(LEGACY.deserialize(line));
        }
        return lines;
    }

    @Override
    public void lore(List<? extends Component> lore) {
        if (lore == null || lore.isEmpty()) {
            this.lore = null;
            return;
        }
        List<String> lines = new ArrayList<>();
        for (Component line : lore) {
            lines.add(LEGACY.serialize(line));
        }
        this.lore = lines;
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
    }

    @Override
    public boolean hasEnchants() {
        return !enchants.isEmpty();
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        Map<Enchantment, Integer> result = new LinkedHashMap<>();
        enchants.forEach((key, level) -> result.put(Enchantment.getByKey(NamespacedKey.fromString(key)), level));
        return Collections.unmodifiableMap(result);
    }

    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        // Without ignoreLevelRestriction this stub refuses only levels below 1; Paper also refuses
        // levels above the enchantment's maximum, such as sharpness 6, and any level below its
        // start level.
        if (!ignoreLevelRestriction && level < 1) {
            return false;
        }
        Integer old = enchants.put(ench.getKey().toString(), level);
        return old == null || old != level;
    }

    @Override
    public boolean removeEnchant(Enchantment ench) {
        return enchants.remove(ench.getKey().toString()) != null;
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) {
        Collections.addAll(flags, itemFlags);
    }

    @Override
    public void setItemModel(NamespacedKey itemModel) {
        this.itemModel = itemModel != null ? itemModel.toString() : null;
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    @Override
    public boolean hasDamage() {
        return damage > 0;
    }

    @Override
    public int getDamage() {
        return damage;
    }

    @Override
    public void setDamage(int damage) {
        this.damage = damage;
    }

    @Override
    public void setRepairCost(int cost) {
        this.repairCost = cost;
    }

    SuspiciousStewEffects getStewEffects() {
        if (stewEffects == null) {
            return null;
        }
        List<SuspiciousEffectEntry> entries = new ArrayList<>();
        for (String entry : stewEffects) {
            String[] parts = entry.split(" ");
            entries.add(SuspiciousEffectEntry.create(
                    PotionEffectType.getByKey(NamespacedKey.fromString(parts[0])),
                    Integer.parseInt(parts[1])));
        }
        return SuspiciousStewEffects.suspiciousStewEffects(entries);
    }

    void setStewEffects(SuspiciousStewEffects effects) {
        if (effects == null) {
            stewEffects = null;
            return;
        }
        stewEffects = new ArrayList<>();
        for (SuspiciousEffectEntry entry : effects.effects()) {
            stewEffects.add(entry.effect().getKey() + " " + entry.duration());
        }
    }

    /**
     * A copy fit for the type: meta of another kind keeps only what every meta has, such as name,
     * lore and enchantments. Null for air.
     */
    ItemMetaImpl asMetaFor(Material type) {
        ItemMetaImpl target = forType(type);
        if (target == null || target.getClass() == getClass()) {
            return target == null ? null : clone();
        }
        ItemMetaImpl common = clone();
        target.displayName = common.displayName;
        target.lore = common.lore;
        target.enchants = common.enchants;
        target.flags = common.flags;
        target.itemModel = common.itemModel;
        target.damage = common.damage;
        target.repairCost = common.repairCost;
        target.stewEffects = common.stewEffects;
        target.data = common.data;
        return target;
    }

    /**
     * True when the meta holds nothing, so the item needs no meta at all.
     */
    boolean isEmpty() {
        return displayName == null && lore == null && enchants.isEmpty() && flags.isEmpty()
                && itemModel == null && damage == 0 && repairCost == 0 && stewEffects == null
                && data.isEmpty();
    }

    @Override
    public ItemMetaImpl clone() {
        try {
            ItemMetaImpl copy = (ItemMetaImpl) super.clone();
            copy.lore = lore != null ? new ArrayList<>(lore) : null;
            copy.enchants = new TreeMap<>(enchants);
            copy.flags = new TreeSet<>(flags);
            copy.stewEffects = stewEffects != null ? new ArrayList<>(stewEffects) : null;
            copy.data = new PersistentDataContainer();
            data.copyTo(copy.data, true);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        ItemMetaImpl other = (ItemMetaImpl) obj;
        return Objects.equals(displayName, other.displayName) && Objects.equals(lore, other.lore)
                && enchants.equals(other.enchants) && flags.equals(other.flags)
                && Objects.equals(itemModel, other.itemModel) && damage == other.damage
                && repairCost == other.repairCost && Objects.equals(stewEffects, other.stewEffects)
                && data.equals(other.data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, enchants, flags, itemModel, damage, repairCost, stewEffects, data);
    }

    @Override
    public String toString() {
        return "ItemMeta{name=" + displayName + ", lore=" + lore + ", enchants=" + enchants + ", flags=" + flags
                + ", model=" + itemModel + ", damage=" + damage + ", repairCost=" + repairCost
                + ", stew=" + stewEffects + ", data=" + data + "}";
    }

    void write(DataOutput out) throws IOException {
        writeString(out, displayName);
        writeStrings(out, lore);
        out.writeInt(enchants.size());
        for (Map.Entry<String, Integer> entry : enchants.entrySet()) {
            out.writeUTF(entry.getKey());
            out.writeInt(entry.getValue());
        }
        out.writeInt(flags.size());
        for (ItemFlag flag : flags) {
            out.writeUTF(flag.name());
        }
        writeString(out, itemModel);
        out.writeInt(damage);
        out.writeInt(repairCost);
        writeStrings(out, stewEffects);
        byte[] bytes = data.serializeToBytes();
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    void read(DataInput in) throws IOException {
        displayName = readString(in);
        lore = readStrings(in);
        for (int i = in.readInt(); i > 0; i--) {
            enchants.put(in.readUTF(), in.readInt());
        }
        for (int i = in.readInt(); i > 0; i--) {
            flags.add(ItemFlag.valueOf(in.readUTF()));
        }
        itemModel = readString(in);
        damage = in.readInt();
        repairCost = in.readInt();
        stewEffects = readStrings(in);
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        data.readFromBytes(bytes, true);
    }

    static void writeString(DataOutput out, String value) throws IOException {
        out.writeBoolean(value != null);
        if (value != null) {
            out.writeUTF(value);
        }
    }

    static String readString(DataInput in) throws IOException {
        return in.readBoolean() ? in.readUTF() : null;
    }

    private static void writeStrings(DataOutput out, List<String> values) throws IOException {
        out.writeInt(values != null ? values.size() : -1);
        if (values != null) {
            for (String value : values) {
                out.writeUTF(value);
            }
        }
    }

    private static List<String> readStrings(DataInput in) throws IOException {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        List<String> values = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            values.add(in.readUTF());
        }
        return values;
    }
}
