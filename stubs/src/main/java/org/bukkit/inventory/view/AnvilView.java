// Stand-in for the Paper API: the view of an anvil, whose text field the player types into.
package org.bukkit.inventory.view;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class AnvilView extends InventoryView {

    private String renameText = "";

    public AnvilView(Inventory top, HumanEntity player) {
        super(top, player);
    }

    /**
     * What the player typed into the text field; until they type, the first input's custom name.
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

    /**
     * As in the game, the client fills the text field with the first input's custom name when
     * the anvil opens and sends that text back as typed.
     */
    @Override
    public void open() {
        ItemStack first = getTopInventory().getItem(0);
        if (first != null && first.getItemMeta() != null && first.getItemMeta().hasDisplayName()) {
            renameText = PlainTextComponentSerializer.plainText().serialize(first.getItemMeta().displayName());
        }
        super.open();
    }
}
