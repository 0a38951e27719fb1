/*
 * Turns a click at slots 9–11 or 15–17 into a new amount, or returns null for any other slot.
 */
package com.obrelia.rswarehouse.item;

public class TransactionAmountButtonHandler {

    public static Integer handle(

            int slot,

            int amount,

            long playerHas,

            long maxWithdraw

    ) {

        switch (slot) {

            case 9 -> amount -= 64;

            case 10 -> amount -= 16;

            case 11 -> amount--;

            case 15 -> amount++;

            case 16 -> amount += 16;

            case 17 -> amount += 64;

            default -> {
                return null;
            }

        }

        // CAP TO OWNED
        if (amount > playerHas) {

            // The upper bound is playerHas and the lower bound is -maxWithdraw: 10 with slot 17
            // and playerHas 30 becomes 30, and -5 with slot 9 and maxWithdraw 40 becomes -40.
            amount = (int) playerHas;

        }

        // CAP TO WAREHOUSE AMOUNT
        if (amount < -maxWithdraw) {

            amount = (int) -maxWithdraw;

        }

        return amount;

    }

}
