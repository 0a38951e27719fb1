// Stand-in for the Paper API: the view of an anvil, whose text field the player types into.
package org.bukkit.inventory.view;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class AnvilView extends InventoryView {

    private String renameText = "";

    public AnvilView(Inventory top, HumanEntity player) {
        super(top, player);
    }

    /**
     * What the player typed into the text field; empty until they type.
     */
    public String getRenameText() {
        return renameText;
    }

    /**
     * Stands for the player typing into the text field; the stand-in server calls it.
     */
    public void setRenameText(String renameText) {
        this.renameText = renameText;
    }
}
