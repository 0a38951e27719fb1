// Stand-in for the Paper API: a stack of items of one type with optional item meta.
package org.bukkit.inventory;

import io.papermc.paper.datacomponent.DataComponentType;
import io.papermc.paper.datacomponent.DataComponentTypes;
import io.papermc.paper.datacomponent.item.SuspiciousStewEffects;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    // Written by writeObject in a fixed order, so equal stacks give equal bytes.
    private transient Material type;
    private transient int amount;
    // Null while the item carries nothing beyond its type and amount; never an empty meta.
    private transient ItemMetaImpl meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = Objects.requireNonNull(type, "type");
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    /**
     * A copy of the meta (a fresh one when the item has none); changes apply through setItemMeta.
     * Null for air.
     */
    public ItemMeta getItemMeta() {
        return meta != null ? meta.clone() : ItemMetaImpl.forType(type);
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        if (itemMeta == null) {
            meta = null;
            return true;
        }
        ItemMetaImpl copy = ((ItemMetaImpl) itemMeta).asMetaFor(type);
        meta = copy == null || copy.isEmpty() ? null : copy;
        return true;
    }

    /**
     * The value of a data component, or null when the item does not have it.
     */
    @SuppressWarnings("unchecked")
    public <T> T getData(DataComponentType.Valued<T> type) {
        if (type == DataComponentTypes.SUSPICIOUS_STEW_EFFECTS && meta != null) {
            return (T) meta.getStewEffects();
        }
        return null;
    }

    public <T> void setData(DataComponentType.Valued<T> type, T value) {
        if (type != DataComponentTypes.SUSPICIOUS_STEW_EFFECTS) {
            throw new IllegalArgumentException("Unsupported data component " + type);
        }
        ItemMetaImpl changed = meta != null ? meta.clone() : ItemMetaImpl.forType(this.type);
        if (changed == null) {
            return;
        }
        changed.setStewEffects((SuspiciousStewEffects) value);
        meta = changed.isEmpty() ? null : changed;
    }

    /**
     * True when both stacks are alike in everything but the amount.
     */
    public boolean isSimilar(ItemStack stack) {
        if (stack == null) {
            return false;
        }
        if (stack == this) {
            return true;
        }
        return type == stack.type && Objects.equals(meta, stack.meta);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ItemStack stack && amount == stack.amount && isSimilar(stack);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, meta);
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta != null ? meta.clone() : null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + (meta != null ? ", " + meta : "") + "}";
    }

    void write(DataOutput out) throws IOException {
        out.writeUTF(type.name());
        out.writeInt(amount);
        out.writeBoolean(meta != null);
        if (meta != null) {
            meta.write(out);
        }
    }

    static ItemStack read(DataInput in) throws IOException {
        ItemStack stack = new ItemStack(Material.valueOf(in.readUTF()), in.readInt());
        if (in.readBoolean()) {
            stack.meta = ItemMetaImpl.forType(stack.type);
            stack.meta.read(in);
        }
        return stack;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        write(out);
    }

    private void readObject(ObjectInputStream in) throws IOException {
        ItemStack stack = read(in);
        type = stack.type;
        amount = stack.amount;
        meta = stack.meta;
    }
}
