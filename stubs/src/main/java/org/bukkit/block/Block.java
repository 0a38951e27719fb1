// Stand-in for the Paper API: one block of a world, with its type and, for a chest, its chest state.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public class Block {

    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    // The chest while the block is a chest; its inventory lives as long as the block stays a chest.
    private Chest chest;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Material getType() {
        return type;
    }

    /**
     * Replaces the block; a chest placed here starts empty and unnamed.
     */
    public void setType(Material type) {
        this.type = type;
        chest = type == Material.CHEST ? new Chest(this) : null;
    }

    /**
     * A new snapshot of the block: a Chest for a chest block.
     */
    public BlockState getState() {
        return chest != null ? new Chest(this, chest) : new BlockState(this, type);
    }

    Chest chest() {
        return chest;
    }

    @Override
    public String toString() {
        return "Block{" + world.getName() + " " + x + " " + y + " " + z + " " + type + "}";
    }
}
