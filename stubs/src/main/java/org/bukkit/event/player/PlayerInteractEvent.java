// Stand-in for the Paper API: fired when a player clicks with a hand, on a block or in the air.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerInteractEvent extends PlayerEvent implements Cancellable {

    private final Block clickedBlock;
    private final EquipmentSlot hand;
    private boolean cancel;

    /**
     * The clicked block is null for a click in the air.
     */
    public PlayerInteractEvent(Player who, Block clickedBlock, EquipmentSlot hand) {
        super(who);
        this.clickedBlock = clickedBlock;
        this.hand = hand;
    }

    public Block getClickedBlock() {
        return clickedBlock;
    }

    public EquipmentSlot getHand() {
        return hand;
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }
}
