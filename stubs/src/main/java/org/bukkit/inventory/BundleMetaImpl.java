// Stand-in for the Paper API: the meta of a bundle, holding the stacks put into it.
package org.bukkit.inventory;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.meta.BundleMeta;

class BundleMetaImpl extends ItemMetaImpl implements BundleMeta {

    private List<ItemStack> items = new ArrayList<>();

    @Override
    public boolean hasItems() {
        return !items.isEmpty();
    }

    @Override
    public List<ItemStack> getItems() {
        List<ItemStack> copies = new ArrayList<>();
        for (ItemStack item : items) {
            copies.add(item.clone());
        }
        return copies;
    }

    @Override
    public void addItem(ItemStack item) {
        // Null fails here with a NullPointerException and air is stored; Paper's addItem rejects
        // both with an IllegalArgumentException.
        items.add(item.clone());
    }

    @Override
    boolean isEmpty() {
        return super.isEmpty() && items.isEmpty();
    }

    @Override
    public BundleMetaImpl clone() {
        BundleMetaImpl copy = (BundleMetaImpl) super.clone();
        copy.items = getItems();
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj) && items.equals(((BundleMetaImpl) obj).items);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + items.hashCode();
    }

    @Override
    public String toString() {
        return super.toString() + items;
    }

    @Override
    void write(DataOutput out) throws IOException {
        super.write(out);
        out.writeInt(items.size());
        for (ItemStack item : items) {
            item.write(out);
        }
    }

    @Override
    void read(DataInput in) throws IOException {
        super.read(in);
        for (int i = in.readInt(); i > 0; i--) {
            items.add(ItemStack.read(in));
        }
    }
}
