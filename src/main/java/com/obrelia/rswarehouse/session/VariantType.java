/*
 * Variant kinds a TransactionSession can carry; NONE is its default.
 */
package com.obrelia.rswarehouse.session;

public enum VariantType {
    NONE,
    DAMAGED,
    ENCHANTED,
    PARTIAL
}
