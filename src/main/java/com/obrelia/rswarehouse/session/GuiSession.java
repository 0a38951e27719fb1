/*
 * Per-player menu state tied to the UUID given at construction. Most accessors forward to one of
 * three sub-session objects (CategoryCreationSession, SubCategoryCreationSession and
 * ItemBrowserSession). These are created with the GuiSession and never replaced, so their values
 * last as long as this object. The selected block, the auto-deposit and material-picker pages, and
 * the current TransactionSession are held directly. Callers use one flat API and don't need to
 * know which object stores a value.
 */
package com.obrelia.rswarehouse.session;

import java.util.UUID;

import org.bukkit.block.Block;

public class GuiSession {

    /**
     * Set once in the constructor and never changed afterwards.
     */
    private final UUID playerUuid;
    /**
     * Null until setSelectedBlock is called.
     */
    private Block selectedBlock;
    public GuiSession(UUID playerUuid) {
        this.playerUuid = playerUuid;
    }

    /**
     * Field initializers run before the constructor body wherever they appear in the class, so
     * this and the other sub-sessions already exist when any accessor is first used.
     */
    private final CategoryCreationSession categoryCreationSession = new CategoryCreationSession();

    /**
     * Both page counters start at 0 and are stored as given, with no bounds check against how many
     * pages exist.
     */
    private int autoDepositPage;
    private int materialPickerPage;
    private final SubCategoryCreationSession subCategoryCreationSession = new SubCategoryCreationSession();
    private final ItemBrowserSession itemBrowserSession = new ItemBrowserSession();
    /**
     * Unlike the sub-sessions, this can be null and can be replaced. It is separate from the map
     * in ItemActionSessionManager, so setting one does not update the other.
     */
    private TransactionSession transactionSession;
    /**
     * The item-browser accessors pass straight through to itemBrowserSession. Before they are set,
     * the category id reads 0 and the name reads null.
     */
    public int getItemsCategoryId() {
        return itemBrowserSession.getItemsCategoryId();
    }

    public void setItemsCategoryId(int itemsCategoryId) {
        itemBrowserSession.setItemsCategoryId(itemsCategoryId);
    }

    public String getItemsCategoryName() {
        return itemBrowserSession.getItemsCategoryName();
    }

    public void setItemsCategoryName(String itemsCategoryName) {
        itemBrowserSession.setItemsCategoryName(itemsCategoryName);
    }

    public int getItemsPage() {
        return itemBrowserSession.getItemsPage();
    }

    public void setItemsPage(int itemsPage) {
        itemBrowserSession.setItemsPage(itemsPage);
    }

    /**
     * The getter and setter use the item-action name, but they read and write the
     * TransactionSession field.
     */
    public TransactionSession getItemActionSession() {
        return transactionSession;
    }

    public void setItemActionSession(TransactionSession transactionSession) {
        this.transactionSession = transactionSession;
    }
    public UUID getPlayerUuid() {
        return playerUuid;
    }

    public Block getSelectedBlock() {
        return selectedBlock;
    }

    public void setSelectedBlock(Block selectedBlock) {
        this.selectedBlock = selectedBlock;
    }

    public boolean isCategoryInternalNameMenuOpen() {
        return categoryCreationSession.isCategoryInternalNameMenuOpen();
    }

    public void setCategoryInternalNameMenuOpen(boolean categoryInternalNameMenuOpen) {
        categoryCreationSession.setCategoryInternalNameMenuOpen(categoryInternalNameMenuOpen);
    }

    public boolean isCategoryDisplayNameMenuOpen() {
        return categoryCreationSession.isCategoryDisplayNameMenuOpen();
    }

    public void setCategoryDisplayNameMenuOpen(boolean categoryDisplayNameMenuOpen) {
        categoryCreationSession.setCategoryDisplayNameMenuOpen(categoryDisplayNameMenuOpen);
    }

    public String getPendingCategoryInternalName() {
        return categoryCreationSession.getPendingCategoryInternalName();
    }

    public void setPendingCategoryInternalName(String pendingCategoryInternalName) {
        categoryCreationSession.setPendingCategoryInternalName(pendingCategoryInternalName);
    }

    public String getPendingCategoryDisplayName() {
        return categoryCreationSession.getPendingCategoryDisplayName();
    }

    public void setPendingCategoryDisplayName(String pendingCategoryDisplayName) {
        categoryCreationSession.setPendingCategoryDisplayName(pendingCategoryDisplayName);
    }

    public String getPendingCategoryMaterial() {
        return categoryCreationSession.getPendingCategoryMaterial();
    }

    public void setPendingCategoryMaterial(String pendingCategoryMaterial) {
        categoryCreationSession.setPendingCategoryMaterial(pendingCategoryMaterial);
    }

    /**
     * index goes to CategoryCreationSession's five-entry lore array, so it must be 0 to 4.
     */
    public String getPendingCategoryLore(int index) {
        return categoryCreationSession.getPendingCategoryLore(index);
    }

    public void setPendingCategoryLore(
            int index,
            String value
    ) {
        categoryCreationSession.setPendingCategoryLore(index, value);
    }

    /**
     * Clears only the category lore lines. The lore slot and its expiration keep their values.
     */
    public void clearPendingCategoryLore() {
        categoryCreationSession.clearPendingCategoryLore();
    }

    /**
     * The slot reads -1 until set, because CategoryCreationSession starts it there.
     */
    public int getPendingCategoryLoreSlot() {
        return categoryCreationSession.getPendingCategoryLoreSlot();
    }

    public void setPendingCategoryLoreSlot(int pendingCategoryLoreSlot) {
        categoryCreationSession.setPendingCategoryLoreSlot(pendingCategoryLoreSlot);
    }

    public long getPendingCategoryLoreExpiration() {
        return categoryCreationSession.getPendingCategoryLoreExpiration();
    }

    public void setPendingCategoryLoreExpiration(long pendingCategoryLoreExpiration) {
        categoryCreationSession.setPendingCategoryLoreExpiration(pendingCategoryLoreExpiration);
    }

    public int getMaterialPickerPage() {
        return materialPickerPage;
    }

    public void setMaterialPickerPage(int materialPickerPage) {
        this.materialPickerPage = materialPickerPage;
    }

    /**
     * The subcategory accessors forward to subCategoryCreationSession and keep their values apart
     * from the category-creation ones, so both flows can hold pending data at the same time.
     */
    public boolean isSubCategoryNameMenuOpen() {
        return subCategoryCreationSession.isSubCategoryNameMenuOpen();
    }

    public void setSubCategoryNameMenuOpen(boolean subCategoryNameMenuOpen) {
        subCategoryCreationSession.setSubCategoryNameMenuOpen(subCategoryNameMenuOpen);
    }

    public boolean isSubCategoryDisplayNameMenuOpen() {
        return subCategoryCreationSession.isSubCategoryDisplayNameMenuOpen();
    }

    public void setSubCategoryDisplayNameMenuOpen(boolean subCategoryDisplayNameMenuOpen) {
        subCategoryCreationSession.setSubCategoryDisplayNameMenuOpen(subCategoryDisplayNameMenuOpen);
    }

    public String getPendingSubCategoryName() {
        return subCategoryCreationSession.getPendingSubCategoryName();
    }

    public void setPendingSubCategoryName(String pendingSubCategoryName) {
        subCategoryCreationSession.setPendingSubCategoryName(pendingSubCategoryName);
    }

    public String getPendingSubCategoryDisplayName() {
        return subCategoryCreationSession.getPendingSubCategoryDisplayName();
    }

    public void setPendingSubCategoryDisplayName(String pendingSubCategoryDisplayName) {
        subCategoryCreationSession.setPendingSubCategoryDisplayName(pendingSubCategoryDisplayName);
    }

    public String getPendingSubCategoryLore(int index) {
        return subCategoryCreationSession.getPendingSubCategoryLore(index);
    }

    public void setPendingSubCategoryLore(
            int index,
            String value
    ) {
        subCategoryCreationSession.setPendingSubCategoryLore(index, value);
    }

    public void clearPendingSubCategoryLore() {
        subCategoryCreationSession.clearPendingSubCategoryLore();
    }

    public int getPendingSubCategoryLoreSlot() {
        return subCategoryCreationSession.getPendingSubCategoryLoreSlot();
    }

    public void setPendingSubCategoryLoreSlot(int pendingSubCategoryLoreSlot) {
        subCategoryCreationSession.setPendingSubCategoryLoreSlot(pendingSubCategoryLoreSlot);
    }

    public long getPendingSubCategoryLoreExpiration() {
        return subCategoryCreationSession.getPendingSubCategoryLoreExpiration();
    }

    public void setPendingSubCategoryLoreExpiration(long pendingSubCategoryLoreExpiration) {
        subCategoryCreationSession.setPendingSubCategoryLoreExpiration(pendingSubCategoryLoreExpiration);
    }

    public int getAutoDepositPage() {
        return autoDepositPage;
    }

    public void setAutoDepositPage(int autoDepositPage) {
        this.autoDepositPage = autoDepositPage;
    }
}
