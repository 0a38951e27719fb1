// Stand-in for the Paper API: the meta of a shulker box item, holding the box's contents.
package org.bukkit.inventory;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

import org.bukkit.block.BlockState;
import org.bukkit.block.ShulkerBox;
import org.bukkit.inventory.meta.BlockStateMeta;

class BlockStateMetaImpl extends ItemMetaImpl implements BlockStateMeta {

    private ItemStack[] contents = new ItemStack[ShulkerBox.SIZE];

    @Override
    public BlockState getBlockState() {
        ShulkerBox box = new ShulkerBox();
        for (int slot = 0; slot < contents.length; slot++) {
            box.getInventory().setItem(slot, contents[slot]);
        }
        return box;
    }

    @Override
    public void setBlockState(BlockState blockState) {
        if (!(blockState instanceof ShulkerBox box)) {
            throw new IllegalArgumentException("Invalid blockState for a shulker box: " + blockState);
        }
        ItemStack[] boxContents = box.getInventory().getContents();
        for (int slot = 0; slot < contents.length; slot++) {
            contents[slot] = boxContents[slot] != null ? boxContents[slot].clone() : null;
        }
    }

    @Override
    boolean isEmpty() {
        return super.isEmpty() && Arrays.stream(contents).allMatch(item -> item == null);
    }

    @Override
    public BlockStateMetaImpl clone() {
        BlockStateMetaImpl copy = (BlockStateMetaImpl) super.clone();
        copy.contents = new ItemStack[contents.length];
        for (int slot = 0; slot < contents.length; slot++) {
            copy.contents[slot] = contents[slot] != null ? contents[slot].clone() : null;
        }
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj) && Arrays.equals(contents, ((BlockStateMetaImpl) obj).contents);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Arrays.hashCode(contents);
    }

    @Override
    public String toString() {
        return super.toString() + Arrays.toString(contents);
    }

    @Override
    void write(DataOutput out) throws IOException {
        super.write(out);
        for (ItemStack item : contents) {
            out.writeBoolean(item != null);
            if (item != null) {
                item.write(out);
            }
        }
    }

    @Override
    void read(DataInput in) throws IOException {
        super.read(in);
        for (int slot = 0; slot < contents.length; slot++) {
            contents[slot] = in.readBoolean() ? ItemStack.read(in) : null;
        }
    }
}
