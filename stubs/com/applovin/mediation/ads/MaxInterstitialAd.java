/*
 * Stand-in for the AppLovin MAX interstitial used by BaseAdActivity: never shows an ad and never
 * reaches a network. It is never ready, and loading reports nothing to the listener (no load
 * failure either, so the caller's retry loop is not started).
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {

    public MaxInterstitialAd(String adUnitId, Activity activity) {
    }

    /** The listener is not kept: it would never be called. */
    public void setListener(MaxAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean isReady() {
        // Always false here; AppLovin's becomes true once an ad has loaded.
        return false;
    }

    /** Does nothing: there is never an ad to show. */
    public void showAd() {
    }
}
