/*
 * Stand-in for the in-app billing library used by ProVersion and RestorePurchases: there is no
 * store, so nothing is purchased or owned and a purchase never completes. Only a test may mark a
 * product as owned, through markPurchasedForTest; the app itself never does.
 * Member names x, C, A, p, E, H, a, e are the ones the callers use.
 */
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

public class BillingProcessor {

    /** Error code given to onBillingError when a purchase does not go through. */
    public static final int RESULT_USER_CANCELED = 1;

    /** Products owned on the (test-only) store, shared by every processor. */
    private static final Map<String, TransactionDetails> owned = new LinkedHashMap<>();

    private IBillingHandler handler;
    private boolean released;

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        // Context and licenseKey are ignored; the billing library uses the key to verify purchase
        // signatures and connects to Google Play's billing service.
        this.handler = handler;
    }

    /**
     * Test-only: records productId as owned, as if bought earlier. Afterwards A(productId) is
     * true, getPurchaseTransactionDetails returns details for it and E(...) reports it purchased.
     */
    public static void markPurchasedForTest(String productId) {
        synchronized (owned) {
            owned.put(productId, new TransactionDetails(productId));
        }
    }

    /** Test-only: forgets every product marked by markPurchasedForTest. */
    public static void resetForTest() {
        synchronized (owned) {
            owned.clear();
        }
    }

    /** Initializes billing; there is nothing to connect to, so the handler hears e() at once. */
    public void x() {
        if (!released && handler != null) {
            handler.e();
        }
    }

    /** Loads owned purchases; the stand-in store answers at once. False once released. */
    public boolean C() {
        return !released;
    }

    /** Whether productId is owned. */
    public boolean A(String productId) {
        return getPurchaseTransactionDetails(productId) != null;
    }

    /** Listing details of productId; the stand-in store lists no products, so null. */
    public SkuDetails p(String productId) {
        return null;
    }

    /**
     * Starts a purchase. An owned product is reported to onProductPurchased; any other ends at
     * once with onBillingError(RESULT_USER_CANCELED, null). Returns whether it was purchased.
     */
    public boolean E(Activity activity, String productId) {
        if (released || handler == null) {
            return false;
        }
        TransactionDetails details = getPurchaseTransactionDetails(productId);
        if (details != null) {
            handler.onProductPurchased(productId, details);
            return true;
        }
        handler.onBillingError(RESULT_USER_CANCELED, null);
        return false;
    }

    /** Purchase record of productId, or null when it is not owned. */
    public TransactionDetails getPurchaseTransactionDetails(String productId) {
        synchronized (owned) {
            return owned.get(productId);
        }
    }

    /** No purchase flow ever starts an activity, so no result belongs to billing. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Releases the processor; the handler is not called afterwards. */
    public void H() {
        released = true;
        handler = null;
    }

    /** Billing events, implemented by the purchase screens. */
    public interface IBillingHandler {

        /** Purchase history restored. The stand-in never reports it. */
        void a();

        void onBillingError(int errorCode, Throwable error);

        /** Billing initialized, reported by x(). */
        void e();

        void onProductPurchased(String productId, TransactionDetails details);
    }
}
