/*
 * Stand-in for the Facebook Audience Network interstitial used by BaseAdActivity and other
 * screens: never shows an ad and never reaches a network. Loading does nothing and the ad is
 * never loaded, so callers take their no-ad path.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * Empty here; Audience Network's loadAd requests an ad for the placement and reports the
     * result to the listener.
     */
    public void loadAd() {
    }

    /** Does nothing: no ad loads and the listener in the config is never called. */
    public void loadAd(LoadConfig config) {
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Returns false: there is never an ad to show. */
    public boolean show() {
        return false;
    }

    public void destroy() {
    }

    /** Settings for loadAd(LoadConfig); the stand-in keeps none of them. */
    public static final class LoadConfig {

        LoadConfig() {
        }
    }

    public static final class LoadConfigBuilder {

        LoadConfigBuilder() {
        }

        /** The listener is not kept: it would never be called. */
        public LoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig();
        }
    }
}
