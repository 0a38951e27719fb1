// Stand-in for the Paper API: a snapshot of a block; changes reach the world through update().
package org.bukkit.block;

import org.bukkit.Material;

public class BlockState {

    // Null for a state that belongs to an item rather than a placed block.
    private final Block block;
    private final Material type;

    protected BlockState(Block block, Material type) {
        this.block = block;
        this.type = type;
    }

    public Block getBlock() {
        if (block == null) {
            throw new IllegalStateException("The blockState must be placed to call this method");
        }
        return block;
    }

    /**
     * Writes the snapshot back to its block; false when the block is no longer of the same type.
     */
    public boolean update() {
        return block != null && block.getType() == type;
    }
}
