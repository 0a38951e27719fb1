/*
 * Holds the state of one transaction on a single warehouse item: the fixed item id, plus a variant
 * kind, an optional variant record id and an amount.
 */
package com.obrelia.rswarehouse.session;

public class TransactionSession {

    private final int warehouseItemId;
    private VariantType variantType;
    /**
     * Boxed so it can be null when no variant record is chosen.
     */
    private Integer variantRecordId;
    private int amount;

    /**
     * Defaults are VariantType.NONE, no variant record and an amount of 0; the setters do no range
     * checks.
     */
    public TransactionSession(int warehouseItemId) {
        this.warehouseItemId = warehouseItemId;
        this.variantType = VariantType.NONE;
        this.variantRecordId = null;
        this.amount = 0;
    }

    public int getWarehouseItemId() {
        return warehouseItemId;
    }

    public VariantType getVariantType() {
        return variantType;
    }

    public void setVariantType(VariantType variantType) {
        this.variantType = variantType;
    }

    public Integer getVariantRecordId() {
        return variantRecordId;
    }

    public void setVariantRecordId(Integer variantRecordId) {
        this.variantRecordId = variantRecordId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
