// Stand-in for the Paper API: item meta of a block item that keeps its block state, such as a shulker box.
package org.bukkit.inventory.meta;

import org.bukkit.block.BlockState;

public interface BlockStateMeta extends ItemMeta {

    /**
     * A copy of the state; changes apply through setBlockState.
     */
    BlockState getBlockState();

    void setBlockState(BlockState blockState);
}
