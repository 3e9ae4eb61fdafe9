/*
 * Stand-in for the billing library's product listing read by ProVersion: a product id and its
 * price text (field "o", the name the caller reads).
 */
package com.anjlab.android.iab.v3;

public class SkuDetails {

    public final String productId;
    /** Price text as shown to the user. */
    public final String o;

    /**
     * Built from two strings, whereas the library parses its listing, with title and currency too,
     * from Google Play's JSON.
     */
    public SkuDetails(String productId, String priceText) {
        this.productId = productId;
        this.o = priceText;
    }
}
