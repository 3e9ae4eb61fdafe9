/*
 * Stand-in for the billing library's purchase record handed to
 * BillingProcessor.IBillingHandler.onProductPurchased: the id of the product bought.
 */
package com.anjlab.android.iab.v3;

public class TransactionDetails {

    /**
     * Only the product id is kept; the library's record also holds the order id, purchase time and
     * signed purchase data.
     */
    public final String productId;

    public TransactionDetails(String productId) {
        this.productId = productId;
    }
}
