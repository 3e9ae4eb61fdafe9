/*
 * Stand-in for the Facebook Audience Network interstitial callbacks implemented by
 * BaseAdActivity. The stand-in InterstitialAd never calls them, since it never loads an ad.
 */
package com.facebook.ads;

/**
 * Audience Network's version inherits four of these from AdListener.
 */
public interface InterstitialAdListener {

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onError(Ad ad, AdError error);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
